package tv.powr.videoplayer.impl.videoPlayer

import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import tv.powr.videoplayer.VideoPlayer

/**
 * Server-side (DAI) ads around [videoPlayer]: the stream sessions the ads loader holds for this
 * player's items end with the player.
 */
class DaiVideoPlayer(
    private val videoPlayer: VideoPlayer,
    private val daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader,
) : VideoPlayer by videoPlayer {

    override fun release() {
        daiAdsLoader.release()
        videoPlayer.release()
    }
}
