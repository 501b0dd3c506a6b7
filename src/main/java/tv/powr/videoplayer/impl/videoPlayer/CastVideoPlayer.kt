package tv.powr.videoplayer.impl.videoPlayer

import com.google.android.gms.cast.framework.CastContext
import io.reactivex.Observable
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.ext.closedCaptions
import tv.powr.videoplayer.ext.isEnded
import tv.powr.videoplayer.ext.isError
import tv.powr.videoplayer.quality.Quality

/**
 * Playback on a cast receiver through [player]. The receiver reports a finished or failed item as
 * idle, so the idle reason of the session's media client tells Ended and Error apart. Captions come
 * from the receiver's text tracks; the receiver picks the quality itself, so none is offered.
 */
class CastVideoPlayer(
    private val player: VideoPlayer,
    private val castContext: CastContext,
) : VideoPlayer by player {

    override val state: Observable<VideoPlayer.State> = player.state
        .map { state ->
            when {
                state != VideoPlayer.State.Idle -> state
                castContext.isEnded() -> VideoPlayer.State.Ended
                castContext.isError() -> VideoPlayer.State.Error(IllegalStateException("Cast receiver failed to play the item"))
                else -> state
            }
        }
        .distinctUntilChanged()

    override val closedCaptions: Observable<List<ClosedCaption>> = castContext.closedCaptions()

    override val quality: Observable<List<Quality>> = Observable.just(emptyList())
}
