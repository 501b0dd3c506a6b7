/*
 * Declares a player controlled from elsewhere: callers start a video from
 * PlaybackController.VideoViewData at a position and follow its Status stream, which includes
 * Paused and Unknown besides idle, buffering, playing and finished.
 */
package co.cytero.core.data.playback.player

import co.cytero.core.data.playback.PlaybackController

import io.reactivex.Observable

interface RemoteVideoPlayer : BaseVideoPlayer {

    sealed class Status {

        object Idle : Status()

        object Paused : Status()

        object Playing : Status()

        object Buffering : Status()

        data class Finished(val endOfVideo: Boolean) : Status()

        object Unknown : Status()
    }

    val status: Observable<Status>

    fun startPlayVideo(data: PlaybackController.VideoViewData, position: Long)
}
