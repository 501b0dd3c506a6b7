/*
 * Drives the EPG analytics service with Robolectric's shadow clock and checks both the backend
 * counters and the logged Firebase events.
 */
package co.cytero.core.analytics

import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.videoapp.CyteroApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import start.Start
import start.Start.Companion.counted
import start.Start.Companion.waitFor
import java.time.Duration

/** EPG watch time: under 5 whole seconds a channel counts as skipped, from 5 s as watched (sent to the server too). */
@RunWith(RobolectricTestRunner::class)
class EpgAnalyticsServiceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * Builds a minimal EPG channel. Only its id matters below, where it appears as the event's
     * action.
     */
    private fun channel(id: String) = EpgViewData.Channel(EpgChannelId(id), "cat", "1", "Channel $id", "", AccessType.values().first(), emptyList())

    @Test
    fun watchUnderFiveSecondsIsSkippedAndFromFiveSecondsWatched() {
        val service = CyteroApplication.getInstance().appComponent.provideEpgAnalyticsService()
        val watched = counted("live-channels/watched")
        val skipped = counted("live-channels/skipped:skip")

        // Channel epg-a runs 4999 ms before epg-b starts, so it counts as skipped. epg-b runs 5000
        // ms, exactly 5 s, so it counts as watched with value 5.
        service.notifyStart(channel("epg-a"))
        ShadowSystemClock.advanceBy(Duration.ofMillis(4999))
        service.notifyStart(channel("epg-b"))
        ShadowSystemClock.advanceBy(Duration.ofMillis(5000))
        service.notifyStop()
        // This second stop, with nothing playing, must send nothing, or the event count of 2 below
        // would fail.
        service.notifyStop()

        // Counters are compared with their values from before the run, so earlier activity on the
        // backend does not affect the result.
        assertTrue(waitFor { counted("live-channels/watched") == watched + 1 })
        assertTrue(waitFor { counted("live-channels/skipped:skip") == skipped + 1 })
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event LiveGuide") }
        assertEquals(2, firebase.size)
        assertTrue(firebase[0], firebase[0].startsWith("event LiveGuideChannelSkip ") && "action=epg-a" in firebase[0])
        assertTrue(firebase[1], firebase[1].startsWith("event LiveGuideChannelWatch ") && "value=5" in firebase[1] && "action=epg-b" in firebase[1])
    }
}
