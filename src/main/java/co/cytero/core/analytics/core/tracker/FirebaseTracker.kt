/*
 * Sends each tracked item to Firebase Analytics, with the category as the event name and the
 * action, label and value as bundle parameters.
 */
package co.cytero.core.analytics.core.tracker

import android.content.Context
import android.os.Bundle
import co.cytero.videoapp.util.AppSettings
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker constructor(context: Context) : BaseGoogleTracker() {

    /**
     * The deviceType user property is set once, when the tracker is built, and Firebase then
     * attaches it to later events.
     */
    private val firebase = FirebaseAnalytics.getInstance(context).apply {
        setUserProperty(deviceType, AppSettings.getFirebaseAnalyticsPlatform())
    }

    override fun track(category: String, action: String, label: String?, value: Long?) {
        val bundle = Bundle().apply {
            putString("action", action)
            // A null label or value leaves its key out of the bundle.
            label?.let { putString("label", it) }
            value?.let { putLong("value", it) }
        }

        firebase.logEvent(category, bundle)
    }

    companion object {
        private const val deviceType = "deviceType"
    }
}
