package tv.powr.privacy

/**
 * Holds privacy settings, to be used as query parameters for urls.
 */
data class PrivacySettings(
    val isConsentRequired: Boolean,
    val consentString: String,
    val usPrivacyString: String
) {

    companion object {
        /**
         * Fallback when no consent platform applies: consent not required, empty consent string.
         */
        val EMPTY = PrivacySettings(
            isConsentRequired = false,
            consentString = "",
            usPrivacyString = "1---"
        )
    }
}
