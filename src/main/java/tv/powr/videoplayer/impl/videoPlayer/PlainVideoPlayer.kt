/*
 * Wraps a Media3 Player as a VideoPlayer, turning player callbacks and periodic position polling
 * into RxJava streams and forwarding commands to the player, an optional track selector and a
 * media session. Most streams replay their last value to late subscribers and share one upstream,
 * so a player listener is added on the first subscription and removed when the last subscriber
 * disposes. A media session is created at construction, can be released on its own, and is created
 * again on the next mediaSession access. release() frees the session, then the player, then
 * detaches the bound view.
 */
package tv.powr.videoplayer.impl.videoPlayer

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import tv.powr.koptional.Optional
import tv.powr.videoplayer.MediaSessionFactory
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.VideoPlayer.Content
import tv.powr.videoplayer.VideoPlayer.PlayWhenReadyChange
import tv.powr.videoplayer.VideoPlayer.Progress
import tv.powr.videoplayer.VideoPlayer.RepeatMode
import tv.powr.videoplayer.VideoPlayer.State
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.ext.closedCaptionChanges
import tv.powr.videoplayer.ext.mediaItemChanges
import tv.powr.videoplayer.ext.qualityChanges
import tv.powr.videoplayer.ext.stateChanges
import tv.powr.videoplayer.impl.videoPlayer.trackselector.PowrTrackSelector
import tv.powr.videoplayer.quality.Quality

/**
 * [VideoPlayer] implementation that wraps a [Player] and exposes some relevant data
 */
class PlainVideoPlayer(
    private val player: Player,
    private val mediaSessionFactory: MediaSessionFactory,
    private val trackSelector: PowrTrackSelector?,
    positionInterval: Long = 1000L,
    positionTimeUnit: TimeUnit = TimeUnit.MILLISECONDS
) : VideoPlayer {
    private var playerView: PlayerView? = null
    /**
     * Created eagerly, set to null by releaseMediaSession, and recreated on demand by the
     * mediaSession getter.
     */
    private var session: MediaSession? = mediaSessionFactory.create(player)

    /**
     * scan compares each raw state with the previous output, not the previous raw value: Idle,
     * Ended, Ended becomes Idle, Idle, Idle, which distinctUntilChanged collapses to a single
     * Idle. The last state is replayed to new subscribers while at least one subscriber remains.
     */
    override val state: Observable<State> =
        player.stateChanges().scan { oldStatus: State, newStatus: State ->
            // An Ended state directly following Idle is emitted as Idle
            if (oldStatus == State.Idle && newStatus == State.Ended) {
                State.Idle
            } else {
                newStatus
            }
        }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

    /**
     * Emits Ad or Media, starting with the value read at subscription and updated on timeline
     * changes and position discontinuities; Media, Media, Ad reaches subscribers as Media, Ad.
     */
    override val content = Observable
        .create<Content> { emitter ->
            val listener = object : Player.Listener {
                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                    updateCurrentContentType()
                }

                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo,
                    newPosition: Player.PositionInfo,
                    reason: Int
                ) {
                    updateCurrentContentType()
                }

                private fun updateCurrentContentType() {
                    val contentType = resolveContentType()
                    emitter.onNext(contentType)
                }
            }

            player.addListener(listener)

            // Disposing the stream, for example when refCount drops to zero, removes the listener
            // so the player holds no reference to the emitter.
            emitter.setCancellable {
                player.removeListener(listener)
            }
        }
        .startWith(Observable.fromCallable(this::resolveContentType))
        .distinctUntilChanged()
        .replay(1)
        .refCount()

    /**
     * Not shared or replayed, so each subscriber registers its own listener and sees only changes
     * made after it subscribed; reason codes are mapped by toReason.
     */
    override val playWhenReadyChanges = Observable
        .create<PlayWhenReadyChange> { emitter ->
            val listener = object : Player.Listener {
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    super.onPlayWhenReadyChanged(playWhenReady, reason)
                    emitter.onNext(PlayWhenReadyChange(playWhenReady, reason.toReason()))
                }
            }

            player.addListener(listener)

            emitter.setCancellable {
                player.removeListener(listener)
            }
        }

    /**
     * The timer runs on the player's application looper, the thread the player is read from. Its
     * first tick comes one interval after subscription, which is after 1 s with the defaults.
     * share() keeps a single timer for all concurrent subscribers.
     */
    override val contentProgress = Observable
        .interval(
            positionInterval,
            positionTimeUnit,
            AndroidSchedulers.from(player.applicationLooper)
        )
        .map {
            Progress(player.contentPosition, player.contentDuration)
        }
        .share()

    /**
     * Unlike contentProgress, this reports the position and duration of whatever is playing now,
     * including an ad.
     */
    override val currentProgress = Observable
        .interval(
            positionInterval,
            positionTimeUnit,
            AndroidSchedulers.from(player.applicationLooper)
        )
        .map {
            Progress(player.currentPosition, player.duration)
        }
        .share()

    override val currentMediaItem: Observable<Optional<MediaItem>> = player
        .mediaItemChanges()
        .replay(1)
        .refCount()

    override val closedCaptions = player
        .closedCaptionChanges()
        .replay(1)
        .refCount()

    override val quality = player
        .qualityChanges()
        .replay(1)
        .refCount()

    override fun bindPlayerView(playerView: PlayerView) {
        this.playerView = playerView
        playerView.player = player
    }

    /**
     * prepare() follows so the player starts loading the new item from the given start position.
     */
    override fun setMediaItem(mediaItem: MediaItem, position: Long) {
        player.setMediaItem(mediaItem, position)
        player.prepare()
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        player.repeatMode = repeatMode.repeatMode
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

    /**
     * Returns the existing session or creates and stores a new one; requireNotNull throws if the
     * factory returns null.
     */
    override val mediaSession: MediaSession
        get() = requireNotNull(session ?: mediaSessionFactory.create(player).also { session = it })

    /**
     * Each selection call does nothing when no track selector was supplied.
     */
    override fun selectQuality(quality: Quality) {
        trackSelector?.selectQuality(quality)
    }

    override fun clearQualitySelection() {
        trackSelector?.clearQualitySelection()
    }

    override fun selectClosedCaption(closedCaption: ClosedCaption) {
        trackSelector?.selectClosedCaption(closedCaption)
    }

    override fun clearClosedCaptionSelection() {
        trackSelector?.clearClosedCaptionSelection()
    }

    override fun play() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    /**
     * Stops playback and empties the playlist but keeps the player usable, unlike release().
     */
    override fun clear() {
        player.stop()
        player.clearMediaItems()
    }

    /**
     * The session is released before the player, and the view is detached so it no longer points
     * to the released player.
     */
    override fun release() {
        releaseMediaSession()

        player.release()

        playerView?.player = null
        playerView = null
    }

    override fun releaseMediaSession() {
        session?.release()
        session = null
    }

    internal fun resolveContentType(): Content =
        if (player.isPlayingAd) Content.Ad else Content.Media

    /**
     * Any reason code not listed here throws IllegalStateException.
     */
    internal fun Int.toReason() = when (this) {
        Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> PlayWhenReadyChange.Reason.USER_REQUEST
        Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> PlayWhenReadyChange.Reason.AUDIO_FOCUS_LOSS
        Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> PlayWhenReadyChange.Reason.BECOMING_NOISY
        Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> PlayWhenReadyChange.Reason.REMOTE
        Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> PlayWhenReadyChange.Reason.END_OF_MEDIA
        Player.PLAY_WHEN_READY_CHANGE_REASON_SUPPRESSED_TOO_LONG -> PlayWhenReadyChange.Reason.PLAYBACK_SUPPRESSED_FOR_TOO_LONG
        else -> error("Unknown play when ready change reason: $this")
    }
}
