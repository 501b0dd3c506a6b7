/*
 * Describes a local video player as reactive streams of available qualities, subtitles, state and
 * errors, alongside the underlying ExoPlayer Player. A media item is loaded together with a start
 * position, and destroy ends the player's use.
 */
package co.cytero.core.data.playback.player

import co.cytero.core.data.entity.playback.TrackGroupArrayWrapper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import io.reactivex.Observable
import tv.powr.koptional.Optional

interface LocalVideoPlayer : BaseVideoPlayer {
    /**
     * Wrapped in Optional so that the stream can emit an absent value, which is distinct from an
     * empty list.
     */
    val qualities: Observable<Optional<List<VideoQuality>>>

    val subtitles: Observable<List<Subtitle>>

    val state: Observable<PlayerState>

    val error: Observable<PlayerError>

    val player: Player

    fun setMediaItem(item: MediaItem, position: Long)

    fun destroy()

    enum class PlayerError {
        General
    }

    sealed class PlayerState {
        object Idle : PlayerState()
        object Buffering : PlayerState()
        object Ready : PlayerState()
        object Playing : PlayerState()
        data class Ended(val endOfVideo: Boolean) : PlayerState()
    }

    data class Subtitle(val language: String, val label: String, val id: String)

    /**
     * The three indices follow ExoPlayer's mapping layout: a renderer, a group within that
     * renderer's track groups, and a track within that group. The format keeps the track's height
     * and bitrate.
     */
    data class VideoQuality(
            val rendererIndex: Int,
            val groupIndex: Int,
            val trackIndex: Int,
            val trackGroupArrayWrapper: TrackGroupArrayWrapper,
            val format: Format
    ) {
        data class Format(
                val height: Int,
                val bitrate: Int
        )
    }
}
