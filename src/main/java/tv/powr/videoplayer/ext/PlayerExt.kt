package tv.powr.videoplayer.ext

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import io.reactivex.Observable
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.quality.Quality

/**
 * The player's state as a [VideoPlayer.State]. The current state is emitted on subscription, then
 * again after every change of playback state, play-when-ready, playing or error.
 */
fun Player.stateChanges(): Observable<VideoPlayer.State> = listen({ currentState() }) { events ->
    events.containsAny(
        Player.EVENT_PLAYBACK_STATE_CHANGED,
        Player.EVENT_PLAY_WHEN_READY_CHANGED,
        Player.EVENT_IS_PLAYING_CHANGED,
        Player.EVENT_PLAYER_ERROR,
    )
}

/**
 * The item the player is on, or None once its items are cleared.
 */
fun Player.mediaItemChanges(): Observable<Optional<MediaItem>> = listen({ currentMediaItem.toOptional() }) { events ->
    events.containsAny(Player.EVENT_MEDIA_ITEM_TRANSITION, Player.EVENT_TIMELINE_CHANGED)
}.distinctUntilChanged()

/**
 * The text tracks of the current item. The format id is the caption's local id, which is what the
 * track selector looks the track up by.
 */
fun Player.closedCaptionChanges(): Observable<List<ClosedCaption>> = listen({ currentTracks.closedCaptions() }) { events ->
    events.contains(Player.EVENT_TRACKS_CHANGED)
}.distinctUntilChanged()

/**
 * Every supported video track of the current item, one entry per track.
 */
fun Player.qualityChanges(): Observable<List<Quality>> = listen({ currentTracks.qualities() }) { events ->
    events.contains(Player.EVENT_TRACKS_CHANGED)
}.distinctUntilChanged()

private fun Player.currentState(): VideoPlayer.State {
    val error = playerError
    return when {
        error != null -> VideoPlayer.State.Error(error)
        playbackState == Player.STATE_BUFFERING -> VideoPlayer.State.Buffering
        playbackState == Player.STATE_ENDED -> VideoPlayer.State.Ended
        playbackState == Player.STATE_READY ->
            if (playWhenReady) VideoPlayer.State.Playing else VideoPlayer.State.Paused
        else -> VideoPlayer.State.Idle
    }
}

private fun Tracks.closedCaptions(): List<ClosedCaption> =
    groups.filter { it.type == C.TRACK_TYPE_TEXT }
        .flatMap { group ->
            (0 until group.length).map { index ->
                val format = group.getTrackFormat(index)
                val language = format.language.orEmpty()
                ClosedCaption(
                    id = ClosedCaption.Id.Local(format.id),
                    language = language,
                    label = format.label ?: language,
                )
            }
        }

private fun Tracks.qualities(): List<Quality> =
    groups.filter { it.type == C.TRACK_TYPE_VIDEO }
        .flatMap { group ->
            (0 until group.length)
                .filter { group.isTrackSupported(it) }
                .map { index ->
                    val format = group.getTrackFormat(index)
                    Quality(
                        trackGroup = group.mediaTrackGroup,
                        trackIndex = index,
                        format = Quality.Format(height = format.height, bitrate = format.bitrate),
                    )
                }
        }

/**
 * Emits read() on subscription and after each callback whose events pass the filter. The listener
 * is added on subscription and removed on dispose, so it must run on the player's thread.
 */
private fun <T : Any> Player.listen(read: Player.() -> T, filter: (Player.Events) -> Boolean): Observable<T> =
    Observable.create { emitter ->
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                if (filter(events)) emitter.onNext(player.read())
            }
        }
        addListener(listener)
        emitter.setCancellable { removeListener(listener) }
        emitter.onNext(read())
    }
