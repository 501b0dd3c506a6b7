package co.cytero.common.playback.tv

import android.view.ViewGroup
import co.cytero.common.playback.PlaybackConnector
import co.cytero.tvapp.ui.VideoPlayerGlue
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * The TV player: ads pause and resume the content through the transport glue and play over
 * [adsContainer], sized to it.
 */
class TvPlaybackConnector(
    override val adsContainer: ViewGroup,
    private val glue: VideoPlayerGlue
) : PlaybackConnector {

    override fun pauseContent() {
        glue.pause()
    }

    override fun resumeContent() {
        glue.play()
    }

    override fun getContentProgress(): VideoProgressUpdate =
        VideoProgressUpdate(glue.currentPosition, glue.duration)

    override fun getVideoPlayerWidth(): Int = adsContainer.width

    override fun getVideoPlayerHeight(): Int = adsContainer.height
}
