package tv.powr.videoplayer.impl.videoPlayer

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.impl.ad.PowrImaAdsLoader

/**
 * Client-side (IMA) ads around [videoPlayer]. The ads loader is shared by every player of one
 * factory, so each new item points it at this [player] and starts a fresh ad session: an item that
 * is set again plays its ads again.
 */
class ImaVideoPlayer(
    private val videoPlayer: VideoPlayer,
    private val player: Player,
    private val imaAdsLoader: PowrImaAdsLoader,
) : VideoPlayer by videoPlayer {

    override fun setMediaItem(mediaItem: MediaItem, position: Long) {
        imaAdsLoader.setPlayer(player)
        imaAdsLoader.clear()
        videoPlayer.setMediaItem(mediaItem, position)
    }

    /**
     * The loader lets go of this player before it is released. A later player attaches again.
     */
    override fun release() {
        imaAdsLoader.release()
        videoPlayer.release()
    }
}
