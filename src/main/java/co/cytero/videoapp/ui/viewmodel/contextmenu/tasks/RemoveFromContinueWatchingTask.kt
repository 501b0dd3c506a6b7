/*
 * Runs removal of one video's watch progress as a task and reports the outcome as a TaskResult.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.tasks

import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.ui.viewmodel.worker.TaskResult
import io.reactivex.Observable

class RemoveFromContinueWatchingTask(
    private val historyProgress: IHistoryProgressRepository,
    private val videoItem: VideoItem
) : () -> Observable<TaskResult> {

    override fun invoke(): Observable<TaskResult> {
        // True maps to Success and false to Error; errors from the repository pass through
        // uncaught.
        return historyProgress.removeProgress(videoItem)
            .toObservable()
            .map { if (it) TaskResult.Success else TaskResult.Error}
    }
}
