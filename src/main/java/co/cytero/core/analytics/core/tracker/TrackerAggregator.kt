package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen
import co.cytero.core.util.DPLog

/**
 * Hands every event and screen to each tracker in list order. A tracker that throws is logged and
 * skipped, so the others still receive the call.
 */
class TrackerAggregator(private val trackers: Collection<Tracker>) : Tracker {

    override fun trackEvent(event: Event) {
        trackers.forEach { tracker ->
            try {
                tracker.trackEvent(event)
            } catch (e: Exception) {
                DPLog.e(e)
            }
        }
    }

    override fun trackScreen(screen: Screen) {
        trackers.forEach { tracker ->
            try {
                tracker.trackScreen(screen)
            } catch (e: Exception) {
                DPLog.e(e)
            }
        }
    }
}
