/*
 * Writes each screen view to the Crashlytics log as a breadcrumb, "pageView event: " followed by
 * the page string, and ignores events. The factory returns null if getting the Crashlytics
 * instance throws.
 */
package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen
import com.google.firebase.crashlytics.FirebaseCrashlytics

class RemoteTracker(private val firebase: FirebaseCrashlytics) : Tracker {

    override fun trackScreen(screen: Screen) {
        val event = "pageView"
        firebase.log("$event event: ${screen.toPage()}")
    }

    override fun trackEvent(event: Event) {
        // Does nothing
    }

    companion object {
        fun create(): RemoteTracker? {
            return try {
                RemoteTracker(FirebaseCrashlytics.getInstance())
            } catch (e: Exception) {
                // Crashlytics unavailable, no remote tracking
                null
            }
        }
    }
}
