package tv.powr.videoplayer

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerView
import io.reactivex.Observable
import tv.powr.koptional.Optional
import tv.powr.videoplayer.closedCaption.ClosedCaptionSource
import tv.powr.videoplayer.quality.QualitySource

/**
 * Also a ClosedCaptionSource and QualitySource, so one player object supplies caption and quality
 * choices as well as playback.
 */
interface VideoPlayer : ClosedCaptionSource, QualitySource {

    /**
     * The state of the player. See [State] docs below for details.
     */
    val state: Observable<State>

    /**
     * The amount of time that has elapsed in the current piece of media,
     * along with its total duration.
     */
    val currentProgress: Observable<Progress>

    /**
     * The [MediaItem] currently playing
     */
    val currentMediaItem: Observable<Optional<MediaItem>>

    /**
     * The kind of content currently being played, either [Content.Media] or [Content.Ad].
     */
    val content: Observable<Content>

    /**
     * The current progress of the content being played, along with its total duration.
     */
    val contentProgress: Observable<Progress>

    /**
     * Changes to whether playback should start when ready, along with the reason.
     */
    val playWhenReadyChanges: Observable<PlayWhenReadyChange>

    /**
     * The [MediaSession] instance used by the player to control media playback.
     */
    val mediaSession: MediaSession

    /**
     * Initialize the player with a [MediaItem] and position to seek to from
     * the start of the media.
     * @param mediaItem - The [MediaItem] to add to this player.
     * @param position - The time to seek to from the start of the media.
     */
    fun setMediaItem(mediaItem: MediaItem, position: Long)

    /**
     * Seek to the timestamp provided from the start of the current media playing.
     * @param position - The timestamp from the start of the current media to seek to.
     */
    fun seekTo(position: Long)

    /**
     * Sets the current play state to active.
     */
    fun play()

    /**
     * Sets the current play state to paused.
     */
    fun pause()

    /**
     * Bind the player to a [PlayerView].
     * @param playerView - The [PlayerView] to bind this player to.
     */
    fun bindPlayerView(playerView: PlayerView)

    /**
     * Unbind the player from its [PlayerView].
     */
    fun clear()

    /**
     * Set the repeat mode for this player.
     * 1) [RepeatMode.OFF] = Media playback will stop once complete.
     * 2) [RepeatMode.ONE] = Current media will get replayed once complete.
     * 3) [RepeatMode.ALL] = All media will be replayed once complete.
     */
    fun setRepeatMode(repeatMode: RepeatMode)

    /**
     * Manually release the player.
     */
    fun release()

    /**
     * Manually release the players [mediaSession].
     */
    fun releaseMediaSession()

    /**
     * The state of the player:
     * 1) [Idle] = Player is in the "idle" state, refer to the [Player] documentation for more information.
     * 2) [Buffering] = Player is in the "buffering" state, refer to the [Player] documentation for more information.
     * 3) [Playing] = Media is playing.
     * 4) [Paused] = Media is paused.
     * 5) [Ended] = Current media duration has been reached, refer to [RepeatMode] for additional details.
     * 6) [Error] = Playback failed, with the [Throwable] that caused it.
     */
    sealed class State {
        // Singleton objects, so every emission of the same state compares equal.
        object Idle : State()
        object Buffering : State()
        object Playing : State()
        object Paused : State()
        object Ended : State()
        // A data class, but Throwable keeps identity equality unless a subtype overrides it. Two
        // Error states are equal only when they hold the same throwable instance.
        data class Error(val reason: Throwable) : State()
    }

    /**
     * See docs on [content]
     */
    sealed class Content {
        object Media : Content()
        object Ad : Content()
    }

    /**
     * Limits callers to three fixed modes instead of a raw Int. repeatMode keeps the matching
     * Player.REPEAT_MODE_* constant.
     */
    sealed class RepeatMode(val repeatMode: Int) {
        object ALL : RepeatMode(Player.REPEAT_MODE_ALL) // Loop through all media
        object ONE : RepeatMode(Player.REPEAT_MODE_ONE) // Play same media over and over
        object OFF : RepeatMode(Player.REPEAT_MODE_OFF) // Play once
    }

    /**
     * Useful for defining the current playback position, and/or duration.
     */
    data class Progress(val progress: Long, val duration: Long) {
        companion object {
            /**
             * Zero progress over zero duration. Code that computes a fraction as progress /
             * duration must check for a zero duration first.
             */
            fun empty() = Progress(progress = 0, duration = 0)
        }
    }

    /**
     * Pairs the new play-when-ready flag with the reason for the change. For example, false with
     * AUDIO_FOCUS_LOSS means playback was paused because audio focus was lost.
     */
    data class PlayWhenReadyChange(val shouldPlayWhenReady: Boolean, val reason: Reason) {
        enum class Reason {
            // Playback has been started or paused by a call to play or pause.
            USER_REQUEST,

            // Playback has been paused or resumed due to a remote state change.
            REMOTE,

            // Playback has been paused at the end of playback.
            END_OF_MEDIA,

            // Playback has been paused by a loss of audio focus.
            AUDIO_FOCUS_LOSS,

            // Playback has been paused by the app becoming noisy.
            BECOMING_NOISY,

            // Playback has been paused because it was suppressed for too long.
            PLAYBACK_SUPPRESSED_FOR_TOO_LONG,
        }
    }

}
