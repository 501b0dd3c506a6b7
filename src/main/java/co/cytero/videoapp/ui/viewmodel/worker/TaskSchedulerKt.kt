/*
 * Builds a OneTimeTask from a function, tag and policy, then passes it to schedule.
 */
@file:JvmName("TaskSchedulerKt")

package co.cytero.videoapp.ui.viewmodel.worker

import io.reactivex.Observable

fun TaskScheduler.enqueueOneTimeTask(task: () -> Observable<TaskResult>,
                                     tag: String,
                                     taskPolicy: TaskPolicy): Observable<TaskStatus> =
  schedule(OneTimeTask(task, tag, taskPolicy))
