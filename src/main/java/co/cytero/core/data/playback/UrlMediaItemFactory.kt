/*
 * Builds an ExoPlayer MediaItem for a URL content source, attaching DRM settings and an ad tag
 * only when the source and the ads supply them.
 */
package co.cytero.core.data.playback

import android.net.Uri

import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.video.ContentSource

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.util.Util

interface UrlMediaItemFactory {
    fun create(contentSource: ContentSource.Url, ads: VmapAds?): MediaItem

    class Impl : UrlMediaItemFactory {
        override fun create(contentSource: ContentSource.Url, ads: VmapAds?): MediaItem =
            MediaItem.Builder()
                .setUri(contentSource.url)
                .setDrmConfiguration(contentSource.drmConfig?.let { getDrmConfiguration(it) })
                .setAdTagUri(ads?.let { getAdsTagUri(it) })
                .build()

        /**
         * Inline VMAP XML is wrapped as a text/xml data URI, so the player can load it the same
         * way as a remote ad tag URL.
         */
        private fun getAdsTagUri(ads: VmapAds): Uri = when (ads) {
            is VmapAds.Xml -> Util.getDataUriForString("text/xml", ads.xml)
            is VmapAds.Url -> Uri.parse(ads.url)
        }

        private fun getDrmConfiguration(drmConfig: ContentSource.Url.DrmConfig): MediaItem.DrmConfiguration? {
            // Compared case-insensitively. Only Widevine gets a configuration, with the auth
            // header added to license requests; any other type returns null and the item has no
            // DRM.
            return when (drmConfig.drmType.lowercase()) {
                "widevine" -> MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(drmConfig.licenseUrl)
                    .setLicenseRequestHeaders(mapOf(drmConfig.authHeaderName to drmConfig.authToken))
                    .build()
                else -> null
            }
        }
    }
}
