package co.cytero.core.data.continuewatching

import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.ui.viewmodel.contextmenu.tasks.RemoveFromContinueWatchingTask
import co.cytero.videoapp.ui.viewmodel.worker.TaskPolicy
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler
import co.cytero.videoapp.ui.viewmodel.worker.enqueueOneTimeTask

/**
 * Removes an item's watch progress, which takes it off the continue watching row. The removal runs
 * as a task, so screens that subscribe to RemoveFromContinueWatchingTask see its outcome; a second
 * request for the same item while one runs is dropped.
 */
interface RemoveFromContinueWatchingService {

    fun removeVideo(video: VideoItem)

    class Impl(
        private val historyProgressRepository: IHistoryProgressRepository,
        private val taskManager: TaskScheduler,
        private val globalDisposable: GlobalDisposable
    ) : RemoveFromContinueWatchingService {

        override fun removeVideo(video: VideoItem) {
            globalDisposable += taskManager
                .enqueueOneTimeTask(
                    task = RemoveFromContinueWatchingTask(historyProgressRepository, video),
                    tag = TAG_PREFIX + video.uid,
                    taskPolicy = TaskPolicy.Drop
                )
                .subscribeNoErrors { }
        }

        private companion object {
            const val TAG_PREFIX = "remove_from_continue_watching_"
        }
    }
}
