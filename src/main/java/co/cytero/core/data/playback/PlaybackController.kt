/*
 * Declares the playback contract: callers start a video from its source, entity, optional
 * timestamp and ads, then observe the current video, its progress and its state.
 */
package co.cytero.core.data.playback

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.video.ContentSource
import io.reactivex.Observable
import tv.powr.koptional.Optional

interface PlaybackController {

    data class Progress(val position: Long, val duration: Long)

    data class VideoViewData(
        val source: ContentSource,
        val playingVideoEntity: PlayingVideoEntity,
        val timestamp: Long?,
        val ads: VmapAds?
    )

    sealed class State {
        /**
         * The background service controller treats Idle as nothing to play and never starts the
         * service in this state.
         */
        object Idle : State()
        data class Ended(val endOfVideo: Boolean) : State()
        object Buffering : State()
        object Pausing : State()
        object Playing : State()
    }

    fun getCurrentVideo(): Observable<Optional<VideoInfoEntity>>

    fun getCurrentProgress(): Observable<Progress>

    fun getState(): Observable<State>

    fun startPlayVideo(
        data: VideoViewData,
        position: Long,
        autoPlay: Boolean
    )

    fun disconnect()
}
