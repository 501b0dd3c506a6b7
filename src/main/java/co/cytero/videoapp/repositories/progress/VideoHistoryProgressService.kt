package co.cytero.videoapp.repositories.progress

import co.cytero.core.data.entity.VideoId
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import tv.powr.videoplayer.VideoPlayer

/**
 * Saves the watch progress of what the player plays: when the content is paused or ends, when the
 * player moves to another item, and when the player goes away. Ads and items without a duration
 * (live streams) are not saved. The item is the player's media id, which is the video id.
 */
interface VideoHistoryProgressService {

    class Impl(
        playerDisposable: AddDisposable,
        videoPlayer: VideoPlayer,
        private val videoHistoryProgressRepository: VideoHistoryProgressRepository
    ) : VideoHistoryProgressService {

        @Volatile
        private var last: Watched? = null

        init {
            val mediaId = videoPlayer.currentMediaItem.map { item -> item.toNullable()?.mediaId.orEmpty() }

            // The latest content position of the current item, remembered for the save points.
            playerDisposable += Observable
                .combineLatest(mediaId, videoPlayer.content, videoPlayer.contentProgress) { id, content, progress ->
                    Watched(id, content, progress)
                }
                .subscribeNoErrors { watched ->
                    val previous = last
                    if (previous != null && previous.id != watched.id) save(previous)
                    if (watched.content == VideoPlayer.Content.Media) last = watched
                }

            playerDisposable += videoPlayer.state
                .filter { it == VideoPlayer.State.Paused || it == VideoPlayer.State.Ended }
                .subscribeNoErrors { state ->
                    last?.let { watched ->
                        // An ended item counts as watched to its end.
                        val duration = watched.progress.duration
                        val saved = if (state == VideoPlayer.State.Ended) watched.copy(progress = VideoPlayer.Progress(duration, duration)) else watched
                        last = saved
                        save(saved)
                    }
                }

            playerDisposable += io.reactivex.disposables.Disposables.fromAction { last?.let(::save) }
        }

        private fun save(watched: Watched) {
            val duration = watched.progress.duration
            if (watched.id.isEmpty() || duration <= 0) return
            videoHistoryProgressRepository.saveProgress(
                VideoId(watched.id),
                watched.progress.progress.coerceIn(0, duration) / MS_IN_SEC
            )
        }

        private data class Watched(
            val id: String,
            val content: VideoPlayer.Content,
            val progress: VideoPlayer.Progress
        )

        private companion object {
            const val MS_IN_SEC = 1000L
        }
    }
}
