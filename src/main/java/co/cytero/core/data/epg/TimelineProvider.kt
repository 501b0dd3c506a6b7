package co.cytero.core.data.epg

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.TimeProvider
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * The time axis of the EPG grid: six hours of half-hour slots from the half hour now falls in.
 */
interface TimelineProvider {

    /**
     * Emits the current timeline at once, then a new one at each half-hour boundary.
     */
    val timeline: Observable<Timeline>

    /**
     * intervals are the start times (ms since the epoch) of the slots, in order; the timeline ends
     * where the slot after the last one starts.
     */
    data class Timeline(val intervals: List<Long>) {
        val start: Long get() = intervals.firstOrNull() ?: 0L
        val end: Long get() = intervals.lastOrNull()?.plus(INTERVAL_MS) ?: 0L
    }

    class Impl(
        private val timeProvider: TimeProvider,
        private val schedulers: SchedulersSet
    ) : TimelineProvider {

        override val timeline: Observable<Timeline> = Observable
            .defer {
                val now = timeProvider.timestamp
                val toNextSlot = INTERVAL_MS - now % INTERVAL_MS
                Observable.interval(toNextSlot, INTERVAL_MS, TimeUnit.MILLISECONDS, schedulers.computation)
                    .map { Unit }
                    .startWith(Unit)
            }
            .map { createTimeline(timeProvider.timestamp) }

        private fun createTimeline(now: Long): Timeline {
            val start = now - now % INTERVAL_MS
            return Timeline((0 until SLOTS).map { start + it * INTERVAL_MS })
        }
    }

    companion object {
        const val INTERVAL_MS = 30 * 60 * 1000L
        private const val SLOTS = 12
    }
}
