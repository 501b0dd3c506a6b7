/*
 * Reports the account's life cycle to a Tracker, one event per call: log-in and sign-up carry the
 * user id, while log-out and an automatically restored session carry nothing.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.tracker.Tracker

interface AuthAnalytics {

    fun trackLogin(userId: String)

    fun trackSignUp(userId: String)

    fun trackLogout()

    /**
     * Sent for a session restored without the user logging in, apart from trackLogin.
     */
    fun trackUserSessionAutomaticallyRestored()

    class Impl(private val tracker: Tracker) : AuthAnalytics {

        override fun trackLogin(userId: String) {
            tracker.trackEvent(Event.Login(userId))
        }

        override fun trackSignUp(userId: String) {
            tracker.trackEvent(Event.SignUp(userId))
        }

        override fun trackLogout() {
            tracker.trackEvent(Event.Logout)
        }

        override fun trackUserSessionAutomaticallyRestored() {
            tracker.trackEvent(Event.UserSessionAutomaticallyRestored)
        }
    }
}
