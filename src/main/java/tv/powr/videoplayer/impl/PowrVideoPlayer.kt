/*
 * Wraps a CompositeVideoPlayer, forwarding playback, caption, quality and session calls and
 * streams to it, and adds background-session handling on top. The instance registers itself with
 * PowrMediaSessionService on construction and unregisters on release. It tracks visibility in its
 * own subject, and while the player is local, visible and background playback is enabled it keeps
 * a MediaController connected to the service's session; in any other state that controller is
 * released. moveToBackground and moveFromBackground must be called for visibility to reach both
 * this class and the composite player.
 */
package tv.powr.videoplayer.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionToken
import androidx.media3.ui.PlayerView
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicReference
import tv.powr.koptional.Optional
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.SwitchVideoPlayer.PlayerType
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider
import tv.powr.videoplayer.impl.cast.factory.CastVideoPlayerFactory
import tv.powr.videoplayer.impl.local.factory.VideoPlayerFactory
import tv.powr.videoplayer.impl.local.service.PowrMediaSessionService
import tv.powr.videoplayer.quality.Quality

internal class PowrVideoPlayer(
    private val context: Context,
    private val castContextProvider: CastContextProvider,
    private val isBackgroundEnabled: Boolean,
    private val videoPlayerFactory: VideoPlayerFactory,
    private val castVideoPlayerFactory: CastVideoPlayerFactory,
    private val compositeVideoPlayer: CompositeVideoPlayer = CompositeVideoPlayer(
        context = context,
        castContextProvider = castContextProvider,
        isBackgroundEnabled = isBackgroundEnabled,
        videoPlayerFactory = videoPlayerFactory,
        castVideoPlayerFactory = castVideoPlayerFactory,
    ),
) : SwitchVideoPlayer {

    private val disposable = CompositeDisposable()
    private val visibilitySubject = BehaviorSubject.create<Boolean>()
    /**
     * Holds the pending or connected controller; getAndSet swaps it atomically so each replaced
     * future is released once.
     */
    private val backgroundFuture = AtomicReference<ListenableFuture<MediaController>?>(null)

    /**
     * These streams are the composite player's own observables, passed through unchanged.
     */
    override val playerType: Observable<PlayerType> = compositeVideoPlayer.playerType
    override val state: Observable<VideoPlayer.State> = compositeVideoPlayer.state
    override val content: Observable<VideoPlayer.Content> = compositeVideoPlayer.content
    override val playWhenReadyChanges: Observable<VideoPlayer.PlayWhenReadyChange> = compositeVideoPlayer.playWhenReadyChanges
    override val contentProgress: Observable<VideoPlayer.Progress> = compositeVideoPlayer.contentProgress
    override val currentProgress: Observable<VideoPlayer.Progress> = compositeVideoPlayer.currentProgress
    override val currentMediaItem: Observable<Optional<MediaItem>> = compositeVideoPlayer.currentMediaItem
    override val closedCaptions: Observable<List<ClosedCaption>> = compositeVideoPlayer.closedCaptions
    override val quality: Observable<List<Quality>> = compositeVideoPlayer.quality

    init {
        PowrMediaSessionService.setPlayer(this)
        // Nothing is emitted until visibilitySubject gets its first value. Each qualifying
        // emission, including a repeated true from moveFromBackground, builds a fresh controller
        // and releases the previous one.
        disposable.add(
            Observable.combineLatest(
                playerType,
                visibilitySubject,
            ) { playerType: PlayerType, isVisible: Boolean -> playerType to isVisible }
                .subscribe { (playerType, isVisible) ->
                    val shouldBackground =
                        playerType is PlayerType.Local && isVisible && isBackgroundEnabled

                    // Casting, hidden or background-disabled: drop any held controller.
                    if (!shouldBackground) {
                        releaseBackground(backgroundFuture.getAndSet(null))
                        return@subscribe
                    }

                    // The token points at PowrMediaSessionService, so the controller connects to
                    // that service's session.
                    val sessionToken = SessionToken(
                        context,
                        ComponentName(
                            context,
                            PowrMediaSessionService::class.java,
                        ),
                    )
                    val future = MediaController.Builder(context, sessionToken)
                        .buildAsync()
                    // The new future is stored before the old one is released.
                    releaseBackground(backgroundFuture.getAndSet(future))
                },
        )
    }

    /**
     * A null future is a no-op; MediaController.releaseFuture releases a completed controller or
     * cancels one still connecting.
     */
    private fun releaseBackground(future: ListenableFuture<MediaController>?) {
        future?.let {
            MediaController.releaseFuture(it)
        }
    }

    /**
     * The composite player is told first, then this class's own visibility stream, which drives
     * the controller logic in init.
     */
    override fun moveFromBackground() {
        compositeVideoPlayer.moveFromBackground()
        visibilitySubject.onNext(true)
    }

    /**
     * With false, a local player with background enabled loses its controller.
     */
    override fun moveToBackground() {
        compositeVideoPlayer.moveToBackground()
        visibilitySubject.onNext(false)
    }

    override fun bindPlayerView(playerView: PlayerView) {
        compositeVideoPlayer.bindPlayerView(playerView)
    }

    override fun setMediaItem(mediaItem: MediaItem, position: Long) {
        compositeVideoPlayer.setMediaItem(mediaItem, position)
    }

    override fun setRepeatMode(repeatMode: VideoPlayer.RepeatMode) {
        compositeVideoPlayer.setRepeatMode(repeatMode)
    }

    override fun seekTo(position: Long) {
        compositeVideoPlayer.seekTo(position)
    }

    /**
     * Read from the composite player on each access, not cached.
     */
    override val mediaSession: MediaSession
        get() = compositeVideoPlayer.mediaSession

    override fun play() {
        compositeVideoPlayer.play()
    }

    override fun pause() {
        compositeVideoPlayer.pause()
    }

    override fun clear() {
        compositeVideoPlayer.clear()
    }

    /**
     * Unregistering and disposing first stops the init subscription from building a new controller
     * during teardown; the stored controller is released last, after the service is stopped.
     */
    override fun release() {
        PowrMediaSessionService.setPlayer(null)
        disposable.dispose()

        compositeVideoPlayer.release()

        context.stopService(Intent(context, PowrMediaSessionService::class.java))

        releaseBackground(backgroundFuture.getAndSet(null))
    }

    override fun releaseMediaSession() {
        compositeVideoPlayer.releaseMediaSession()
    }

    override fun selectClosedCaption(closedCaption: ClosedCaption) {
        compositeVideoPlayer.selectClosedCaption(closedCaption)
    }

    override fun clearClosedCaptionSelection() {
        compositeVideoPlayer.clearClosedCaptionSelection()
    }

    override fun selectQuality(quality: Quality) {
        compositeVideoPlayer.selectQuality(quality)
    }

    override fun clearQualitySelection() {
        compositeVideoPlayer.clearQualitySelection()
    }
}
