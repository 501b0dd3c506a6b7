/*
 * Runs one-time reactive tasks keyed by tag and exposes each one's progress as a status stream. It
 * also relays status changes to listeners grouped by task class. A request goes from schedule to
 * enqueueOneTimeTask, which applies the tag's policy. runOneTimeTask then starts the work through
 * doTask, records it in tasks and forwards its statuses. Completion or error removes the entry.
 */
package co.cytero.videoapp.ui.viewmodel.worker

import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

interface TaskScheduler {
  fun schedule(taskRequest: TaskRequest): Observable<TaskStatus>

  fun subscribeForTaskInfo(taskType: Class<*>): Observable<TaskInfo>

  data class TaskInfo(val taskRequest: TaskRequest, val taskStatus: TaskStatus)

  class Impl(private val parentDisposable: AddDisposable) : TaskScheduler {
    private val tasks: MutableMap<String, TaskData> = ConcurrentHashMap()
    private val subscribers = ConcurrentHashMap<Class<*>, Subject<TaskInfo>>()

    override fun schedule(taskRequest: TaskRequest): Observable<TaskStatus> =
      when(taskRequest) {
        is OneTimeTask -> enqueueOneTimeTask(taskRequest)
        else -> Observable.just<TaskStatus>(TaskStatus.Failed)
      }

    override fun subscribeForTaskInfo(taskType: Class<*>): Observable<TaskInfo> {
      // putIfAbsent makes racing callers share one subject. PublishSubject only delivers statuses
      // emitted after subscription.
      return subscribers[taskType] ?: PublishSubject.create<TaskInfo>().let { new ->
        subscribers.putIfAbsent(taskType, new) ?: new
      }
    }

    private fun enqueueOneTimeTask(taskRequest: OneTimeTask): Observable<TaskStatus> {
      return tasks[taskRequest.tag]?.let { taskData ->
        when(taskRequest.taskPolicy) {
          TaskPolicy.Replace -> replaceTask(taskRequest, taskData)
          // Drop ignores the new request and returns the running task's stream, which replays its
          // latest status.
          TaskPolicy.Drop -> dropTask(taskData)
        }
      } ?: runOneTimeTask(taskRequest)
    }

    private fun dropTask(taskData: TaskData): Observable<TaskStatus> =
      taskData.status

    private fun replaceTask(taskRequest: OneTimeTask, taskData: TaskData): Subject<TaskStatus> {
      // Disposing skips the old task's completion callback, and the map entry is then overwritten
      // under the same tag.
      cancelTask(taskData)
      return runOneTimeTask(taskRequest)
    }

    private fun runOneTimeTask(taskRequest: OneTimeTask): Subject<TaskStatus> {
      val taskData = doTask(taskRequest)
      tasks[taskRequest.tag] = taskData
      parentDisposable += taskData.disposable
      // The BehaviorSubject replays its current value, usually Running, to this forwarding
      // subscription.
      parentDisposable += taskData.status.subscribeNoErrors { t ->
        notifySubscribers(taskRequest, t)
      }
      // A task that finished while it was started has no entry to leave behind.
      if (taskData.disposable.isDisposed) cancelTask(taskRequest.tag)
      return taskData.status
    }

    private fun doTask(taskRequest: OneTimeTask): TaskData {
      // subscribe below starts the task at once, so doOnSubscribe turns Enqueued into Running
      // before doTask returns.
      val taskStatus = BehaviorSubject.createDefault<TaskStatus>(TaskStatus.Enqueued)

      val disposable = taskRequest.task()
        .doOnSubscribe { taskStatus.onNext(TaskStatus.Running) }
        .subscribe({
          // Each result maps to one status, so a task emitting several results reports several
          // statuses.
          when (it) {
            is TaskResult.Success -> taskStatus.onNext(TaskStatus.Succeeded)
            is TaskResult.Error -> taskStatus.onNext(TaskStatus.Failed)
          }
        }, {
          taskStatus.onNext(TaskStatus.Failed)
          // After Failed, this removes the entry and completes the status stream.
          cancelTask(taskRequest.tag)
        }) {
          cancelTask(taskRequest.tag)
        }
      return TaskData(disposable, taskStatus)
    }

    // Subscribers are keyed by the class of the task function
    private fun notifySubscribers(taskRequest: TaskRequest, taskStatus: TaskStatus) {
      subscribers[taskRequest.task.javaClass]?.onNext(TaskInfo(taskRequest, taskStatus))
    }

    private fun cancelTask(tag: String) {
      // remove returns null once the tag is gone, so a repeated cancellation does nothing.
      tasks.remove(tag)?.let { cancelTask(it)  }
    }

    private fun cancelTask(taskData: TaskData) {
      taskData.status.onComplete()
      taskData.disposable.dispose()
    }

    private data class TaskData(val disposable: Disposable, val status: Subject<TaskStatus>)
  }
}
