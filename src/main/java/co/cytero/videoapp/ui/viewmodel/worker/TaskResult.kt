package co.cytero.videoapp.ui.viewmodel.worker

/**
 * The outcome a task reports.
 */
sealed class TaskResult {
    object Success : TaskResult()
    object Error : TaskResult()
}
