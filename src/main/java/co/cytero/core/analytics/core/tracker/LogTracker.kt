package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen
import co.cytero.core.util.DPLog

/**
 * Writes each event and screen to the debug log; DPLog prints only when logging is on (debuggable
 * builds).
 */
class LogTracker : Tracker {

    override fun trackEvent(event: Event) {
        DPLog.dt(TAG, "event: %s", event)
    }

    override fun trackScreen(screen: Screen) {
        DPLog.dt(TAG, "screen: %s (%s)", screen.toPage(), screen.toAction())
    }

    companion object {
        private const val TAG = "Analytics"

        fun create(): Tracker? = LogTracker()
    }
}
