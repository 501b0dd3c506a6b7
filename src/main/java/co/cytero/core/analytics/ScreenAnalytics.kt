/*
 * Passes each screen straight to the Tracker's trackScreen, with no filtering or mapping of its
 * own.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.Screen
import co.cytero.core.analytics.core.tracker.Tracker

interface ScreenAnalytics {

    fun trackScreen(screen: Screen)

    class Impl(private val tracker: Tracker) : ScreenAnalytics {

        override fun trackScreen(screen: Screen) {
            tracker.trackScreen(screen)
        }
    }
}
