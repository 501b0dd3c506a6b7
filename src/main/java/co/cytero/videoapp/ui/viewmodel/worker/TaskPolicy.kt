package co.cytero.videoapp.ui.viewmodel.worker

/**
 * What happens when a task is requested while another with the same tag runs: Replace cancels the
 * running one, Drop keeps it and ignores the new request.
 */
sealed class TaskPolicy {
    object Replace : TaskPolicy()
    object Drop : TaskPolicy()
}
