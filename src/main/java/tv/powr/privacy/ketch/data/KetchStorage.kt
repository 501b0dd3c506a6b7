package tv.powr.privacy.ketch.data

/**
 * The privacy strings the user's Ketch consent produced, for ad and play urls.
 */
interface KetchStorage {

    /**
     * The IAB TCF consent string, null until one is saved.
     */
    fun getConsentString(): String?

    fun saveConsentString(consentString: String)

    /**
     * The IAB US privacy string ("1YNN"...), null until one is saved.
     */
    fun getUSPrivacyString(): String?

    fun saveUSPrivacyString(usPrivacyString: String)
}
