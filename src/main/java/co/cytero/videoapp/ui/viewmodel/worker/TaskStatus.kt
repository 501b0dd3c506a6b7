/*
 * States a task reports, from Enqueued through Running to Succeeded or Failed.
 */
package co.cytero.videoapp.ui.viewmodel.worker

sealed class TaskStatus {
  object Enqueued : TaskStatus()
  object Running : TaskStatus()
  object Succeeded : TaskStatus()
  object Failed : TaskStatus()
}
