/*
 * Forwards a few app events to the AppsFlyer SDK. Login and sign-up set the customer user id,
 * while automatic session restore and purchase start are logged as named events with an empty
 * parameter map. Screens and all other event types are ignored. The companion factory initializes
 * and starts the shared AppsFlyerLib instance only when the app config enables AppsFlyer, and
 * returns null otherwise so callers can leave this tracker out.
 */
package co.cytero.core.analytics.core.tracker

import android.content.Context
import co.cytero.core.CoreApplication
import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen
import co.cytero.videoapp.data.Session
import com.appsflyer.AppsFlyerLib

class AppsFlyerTracker(private val appsFlyer: AppsFlyerLib, private val context: Context) : Tracker {

    override fun trackScreen(screen: Screen) {
        // Does nothing
    }

    override fun trackEvent(event: Event) {
        when (event) {
            is Event.Login -> updateAppsFlyerUserId(userId = event.userId)

            is Event.SignUp -> updateAppsFlyerUserId(userId = event.userId)

            Event.UserSessionAutomaticallyRestored -> {
                appsFlyer.logEvent(context, "af_auto_login", emptyMap<String, Any?>())
            }

            is Event.PurchaseInitiated -> {
                appsFlyer.logEvent(context, "af_initiated_checkout", emptyMap<String, Any?>())
            }

            else -> Unit
        }
    }

    /**
     * Login and sign-up both come through here, and the Session flag is read again on each call,
     * so a change to limit-ad-tracking applies from the next identification onward.
     */
    private fun updateAppsFlyerUserId(userId: String) {
        if (Session.getInstance().isLimitAdTracking) {
            appsFlyer.setCustomerUserId(ZERO_UUID)
        } else {
            appsFlyer.setCustomerUserId(userId)
        }
    }

    companion object {
        // Reported instead of the real user id when ad tracking is limited
        private const val ZERO_UUID: String = "00000000-0000-0000-0000-000000000000"

        /**
         * init has to run before start. The SDK key comes from the app config, the null argument
         * registers no conversion listener, and debug logging is switched off before tracking
         * begins.
         */
        fun create(context: Context): AppsFlyerTracker? {
            return if (CoreApplication.config.hasAppsflyerAnalytics) {
                val appsflyerSdkKey = CoreApplication.config.appsflyerSdkKey
                val appsFlyer = AppsFlyerLib.getInstance().apply {
                    init(appsflyerSdkKey, null, context)
                    setDebugLog(false)
                    start(context)
                }

                AppsFlyerTracker(appsFlyer, context)
            } else {
                null
            }
        }
    }
}
