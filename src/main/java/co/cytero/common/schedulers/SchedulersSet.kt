package co.cytero.common.schedulers

import io.reactivex.Scheduler

/**
 * The schedulers the app's streams run on, injected so that tests can replace them.
 */
interface SchedulersSet {
    /** The UI thread. */
    val main: Scheduler

    /** Network and disk calls. */
    val io: Scheduler

    /** CPU work. */
    val computation: Scheduler
}
