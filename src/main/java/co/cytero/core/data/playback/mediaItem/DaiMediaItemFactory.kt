/*
 * Turns a video and its IMA dynamic ad insertion source into a Media3 MediaItem that carries the
 * stream's asset and API keys, along with title and thumbnail metadata.
 */
package co.cytero.core.data.playback.mediaItem

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionUriBuilder
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.video.ContentSource
import co.cytero.extenstions.setNullableArtworkUri

class DaiMediaItemFactory(
    private val largeIconWidth: Int
) {
    fun create(playingVideoEntity: PlayingVideoEntity, contentSource: ContentSource.Dai): MediaItem {

        // The built URI is not a direct stream address. It resolves only through a media source
        // that handles IMA server-side ad insertion, which then requests the HLS stream with ads
        // inserted.
        val adsLoaderUri = ImaServerSideAdInsertionUriBuilder()
            .setAssetKey(contentSource.assetId)
            .setApiKey(contentSource.apiKey)
            .setFormat(C.CONTENT_TYPE_HLS)
            .build()

        // Null when the video has no thumbnail or no URL comes back for this width; the item is
        // then built without artwork.
        val largeIconUri = playingVideoEntity.video.thumbnail?.getUrl(largeIconWidth)?.let { Uri.parse(it) }

        val mediaMetadata = MediaMetadata.Builder()
            .setTitle(playingVideoEntity.video.title)
            .setNullableArtworkUri(largeIconUri)
            .build()

        return MediaItem.Builder()
            .setUri(adsLoaderUri)
            .setMediaMetadata(mediaMetadata)
            .setMediaId(playingVideoEntity.video.id.id)
            .build()
    }
}
