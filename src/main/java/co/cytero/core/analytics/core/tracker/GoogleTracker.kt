/*
 * Sends each tracked item as a Google Analytics event hit, through a tracker configured from an
 * XML resource, with advertising id collection turned on. The factory looks that resource up by
 * name and returns null when it is missing, so the tracker exists only in builds that ship
 * global_tracker.
 */
package co.cytero.core.analytics.core.tracker

import android.content.Context
import co.cytero.core.util.AppUtil
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders

class GoogleTracker(context: Context, trackerResId: Int) : BaseGoogleTracker() {
    @Suppress("DEPRECATION")
    private val googleTracker = GoogleAnalytics.getInstance(context).newTracker(trackerResId).apply {
        enableAdvertisingIdCollection(true)
    }

    @Suppress("DEPRECATION")
    override fun track(category: String, action: String, label: String?, value: Long?) {
        val eventBuilder = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)

        // Label and value are set only when they are present, so a hit never carries them as null.
        label?.let { eventBuilder.setLabel(it) }
        value?.let { eventBuilder.setValue(it) }

        googleTracker.send(eventBuilder.build())
    }

    companion object {
        fun create(context: Context): GoogleTracker? {
            val resourceId = AppUtil.getResId(context, "xml", "global_tracker")
            // A zero id is taken to mean the resource is missing, so no tracker is created.
            return if (resourceId != 0) {
                GoogleTracker(context, resourceId)
            } else {
                null
            }
        }
    }
}
