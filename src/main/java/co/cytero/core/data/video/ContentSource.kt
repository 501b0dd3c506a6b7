/*
 * Describes where playback content comes from: either a direct URL with optional DRM license
 * settings, or a Dai asset id with an optional API key.
 */
package co.cytero.core.data.video

sealed class ContentSource {
    data class Url(
        val url: String,
        val urlType: String?,
        val paidAccess: Boolean,
        val drmConfig: DrmConfig? = null
    ) : ContentSource() {
        data class DrmConfig(
            val drmType: String,
            val licenseUrl: String,
            val authHeaderName: String,
            val authToken: String
        )
    }

    data class Dai(
        val assetId: String,
        val apiKey: String?
    ) : ContentSource()
}
