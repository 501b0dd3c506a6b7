/*
 * Gson maps a JSON reply into nullable fields for a video URL, its DRM license and auth header,
 * and bundle, rental and product ids. Three flags stay private and are read only through Boolean
 * getters that decide what null means.
 */
package co.cytero.core.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * JSON key type fills urlType, bundleId fills recommendedBundleId, and drmTokenAuthHeader fills
 * authHeaderName.
 */
data class VideoUrlResponse(
    @SerializedName("success") private val success: Boolean?,
    @SerializedName("url") val url: String?,
    @SerializedName("type") val urlType: String?,
    @SerializedName("notCytero") private val notCytero: Boolean?,
    @SerializedName("bundleId") val recommendedBundleId: String?,
    @SerializedName("bundleIds") val bundleIds: List<String>?,
    @SerializedName("paidAccess") private val paidAccess: Boolean?,
    @SerializedName("rentalIds") val rentalIds: List<String>?,
    @SerializedName("productIds") val productIds: List<String>?,
    @SerializedName("drmType") val drmType: String?,
    @SerializedName("licenseUrl") val licenseUrl: String?,
    @SerializedName("drmTokenAuthHeader") val authHeaderName: String?,
    @SerializedName("authToken") val authToken: String?,
) {
    // A missing success flag counts as success
    val isSuccess: Boolean
        get() = success != false
    /**
     * Unlike isSuccess, a missing notCytero flag counts as false.
     */
    val isNotCytero: Boolean
        get() = notCytero == true
    /**
     * Like isNotCytero, a null paidAccess yields false; only an explicit true returns true.
     */
    val isPaidAccess: Boolean
        get() = paidAccess == true
}
