/*
 * The Gson body of the consent lookup. It carries the organization and property codes, plus the
 * advertising and app set ids the consent belongs to.
 */
package tv.powr.privacy.ketch.data

import com.google.gson.annotations.SerializedName

data class KetchConsentRequest(
    @SerializedName("organizationCode") val organizationCode: String,
    @SerializedName("propertyCode") val propertyCode: String,
    @SerializedName("identities") val identities: Identities
) {
    data class Identities(
        @SerializedName("aaid") val advertisingId: String,
        @SerializedName("appSetId") val appSetId: String
    )
}
