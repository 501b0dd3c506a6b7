package tv.powr.privacy.ketch.data

import com.google.gson.annotations.SerializedName

/**
 * Purposes keyed by purpose code; allowed is the text "true" or "false".
 */
data class KetchConsentResponse(
    @SerializedName("purposes") val purposes: Map<String, Purpose>?
) {
    data class Purpose(
        @SerializedName("allowed") val allowed: String?
    )
}
