/*
 * Hands out the three given schedulers unchanged, with networking as io and execution as
 * computation.
 */
package co.cytero.common.schedulers.impl

import co.cytero.common.schedulers.SchedulersSet
import io.reactivex.Scheduler

class DefaultSchedulersSet(
    mainScheduler: Scheduler,
    networkingScheduler: Scheduler,
    executionScheduler: Scheduler
) : SchedulersSet {
    override val main: Scheduler = mainScheduler
    override val io: Scheduler = networkingScheduler
    override val computation: Scheduler = executionScheduler
}
