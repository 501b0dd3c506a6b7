/*
 * Builds a Media3 MediaItem for a video played from a direct URL, with title and thumbnail
 * metadata, optional Widevine DRM and optional client-side VMAP ads. The private helpers run only
 * when a DRM config or ads are present.
 */
package co.cytero.core.data.playback.mediaItem

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.Util
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.video.ContentSource
import co.cytero.extenstions.setNullableArtworkUri
import java.util.Locale

class UrlMediaItemFactory(
    private val largeIconWidth: Int
) {
    fun create(
        playingVideoEntity: PlayingVideoEntity,
        contentSource: ContentSource.Url,
        ads: VmapAds?
    ): MediaItem {

        val largeIconUri = playingVideoEntity.video.thumbnail?.getUrl(largeIconWidth)
            ?.let { Uri.parse(it) }

        val mediaMetadata = MediaMetadata.Builder()
            .setTitle(playingVideoEntity.video.title)
            .setNullableArtworkUri(largeIconUri)
            .build()

        // A null DRM or ads configuration leaves that feature off the item, so an unrecognised DRM
        // type still yields an item, just without DRM settings.
        val mediaItem = MediaItem.Builder()
            .setUri(contentSource.url)
            .setDrmConfiguration(contentSource.drmConfig?.run(::getDrmConfiguration))
            .setMediaMetadata(mediaMetadata)
            .setMediaId(playingVideoEntity.video.id.id)
            .setAdsConfiguration(ads?.run(::getAdsConfiguration))
            .build()
        return mediaItem
    }

    private fun getAdsConfiguration(ads: VmapAds): MediaItem.AdsConfiguration {
        // Inline XML becomes a text/xml data URI, so the ads loader reads the VMAP document from
        // the URI itself instead of fetching it.
        val adTag = when (ads) {
            is VmapAds.Url -> Uri.parse(ads.url)
            is VmapAds.Xml -> Util.getDataUriForString("text/xml", ads.xml)
        }
        return MediaItem.AdsConfiguration.Builder(adTag)
            .setAdTagUri(adTag)
            .build()
    }

    private fun getDrmConfiguration(config: ContentSource.Url.DrmConfig): MediaItem.DrmConfiguration? {
        // Matching is case-insensitive under the root locale, so "Widevine" and "WIDEVINE" both
        // select Widevine; the license request sends one header, named authHeaderName, holding
        // authToken.
        return when (config.drmType.lowercase(Locale.ROOT)) {
            "widevine" -> {
                MediaItem.DrmConfiguration
                    .Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(config.licenseUrl)
                    .setLicenseRequestHeaders(mapOf(config.authHeaderName to config.authToken))
                    .build()
            }
            else -> null
        }

    }
}
