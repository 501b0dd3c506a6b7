/*
 * Identifies the user to Segment on login and sign-up and sends nothing else itself. Screens and
 * other events are ignored. The Segment client is built with application lifecycle tracking turned
 * on, so those lifecycle events reach Segment without going through trackEvent. The factory
 * returns null when the app config turns Segment off.
 */
package co.cytero.core.analytics.core.tracker

import android.content.Context
import co.cytero.core.CoreApplication
import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen
import com.segment.analytics.Analytics

class SegmentTracker(context: Context, segmentSdkKey: String) : Tracker {
    /**
     * The client is built in the constructor with INFO-level logging, so each SegmentTracker
     * instance creates its own Analytics client.
     */
    private val analytics: Analytics = Analytics.Builder(context, segmentSdkKey)
        .trackApplicationLifecycleEvents()
        .logLevel(Analytics.LogLevel.INFO)
        .build()

    override fun trackScreen(screen: Screen) {
        // Does nothing
    }

    override fun trackEvent(event: Event) {
        when (event) {
            is Event.Login -> updateUserId(userId = event.userId)

            is Event.SignUp -> updateUserId(userId = event.userId)

            else -> {
                // Does nothing
            }
        }
    }

    private fun updateUserId(userId: String) {
        analytics.identify(userId)
    }

    companion object {
        fun create(context: Context): SegmentTracker? {
            return if (CoreApplication.config.hasSegmentAnalytics) {
                SegmentTracker(context, CoreApplication.config.segmentSdkKey)
            } else {
                null
            }
        }
    }
}
