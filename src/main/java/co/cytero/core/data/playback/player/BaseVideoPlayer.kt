package co.cytero.core.data.playback.player

import co.cytero.core.data.playback.PlaybackController

import io.reactivex.Observable

/**
 * What the local and the remote player share: the progress of the playing video and its controls.
 */
interface BaseVideoPlayer {

    val progress: Observable<PlaybackController.Progress>

    fun pause()

    fun resume()

    fun seekTo(position: Long)

    fun stop()
}
