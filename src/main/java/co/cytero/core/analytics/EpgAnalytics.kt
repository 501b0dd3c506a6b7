/*
 * Reports what happens to EPG channels: each call sends one event to the Tracker with the
 * channel's raw id string and its title.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.tracker.Tracker
import co.cytero.core.data.entity.EpgChannelId

interface EpgAnalytics {

    /**
     * watchDurationInSec is passed on as given, in seconds; a skip carries no duration.
     */
    fun trackWatched(channelId: EpgChannelId, channelTitle: String, watchDurationInSec: Long)

    fun trackSkipped(channelId: EpgChannelId, channelTitle: String)

    class Impl(private val tracker: Tracker) : EpgAnalytics {

        override fun trackWatched(channelId: EpgChannelId, channelTitle: String, watchDurationInSec: Long) {
            tracker.trackEvent(Event.EpgChannelWatched(channelId.id, channelTitle, watchDurationInSec))
        }

        override fun trackSkipped(channelId: EpgChannelId, channelTitle: String) {
            tracker.trackEvent(Event.EpgChannelSkipped(channelId.id, channelTitle))
        }
    }
}
