package co.cytero.videoapp.ui.viewmodel.worker

import io.reactivex.Observable

/**
 * A piece of work for the TaskScheduler. Requests with the same tag collide; taskPolicy decides
 * which one runs. Subscribers of a task type are keyed by the class of task.
 */
sealed class TaskRequest {
    abstract val task: () -> Observable<TaskResult>
    abstract val tag: String
    abstract val taskPolicy: TaskPolicy
}

/**
 * Work that runs once.
 */
data class OneTimeTask(
    override val task: () -> Observable<TaskResult>,
    override val tag: String,
    override val taskPolicy: TaskPolicy
) : TaskRequest()
