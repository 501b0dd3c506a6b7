/*
 * Builds an ExoPlayer MediaItem for a server-side ad insertion stream from the asset key and API
 * key of a DAI content source.
 */
package co.cytero.core.data.playback

import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.video.ContentSource
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionUriBuilder

interface DaiMediaItemFactory {
    fun create(contentSource: ContentSource.Dai, ads: VmapAds): MediaItem

    class Impl: DaiMediaItemFactory {
        override fun create(contentSource: ContentSource.Dai, ads: VmapAds): MediaItem {
            val uri = ImaServerSideAdInsertionUriBuilder()
                .setAssetKey(contentSource.assetId)
                .setApiKey(contentSource.apiKey)
                .setFormat(2) // HLS stream format
                .build()
            // The media item carries only the built URI, with no extra configuration.
            return MediaItem.fromUri(uri)
        }
    }

}
