package tv.powr.privacy.ketch.data

import com.google.gson.annotations.SerializedName

/**
 * The "ketch" section of the remote settings:
 * {"organization_code": ..., "android": {"property_name": ..., "consent_url": ...}, "android_tv": {...}}.
 * consent_url may hold the [DEVICE_ID] and [IDFV] placeholders.
 */
data class Ketch(
    @SerializedName("organization_code")
    val organizationCode: String?,
    @SerializedName("android")
    val android: Property?,
    @SerializedName("android_tv")
    val androidTv: Property?
) {
    data class Property(
        @SerializedName("property_name")
        val propertyName: String?,
        @SerializedName("consent_url")
        val consentUrl: String?
    )
}
