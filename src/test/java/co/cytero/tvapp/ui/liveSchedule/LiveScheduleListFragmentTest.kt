/*
 * Robolectric test of the live schedule page. It waits for the list fragment to have rows, then
 * flattens them all into ThumbnailViewData. A started event must start the player with its uid,
 * and a future one must start the inactive-event activity with the event uid. The list fragment is
 * then swapped out and back in the root's child fragment manager, and a click must still start
 * exactly one activity.
 */
package co.cytero.tvapp.ui.liveSchedule

import androidx.fragment.app.Fragment
import androidx.leanback.widget.ListRow
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.activity.InactiveLiveEventActivity
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start
import tv.powr.core.ui.adapters.ThumbnailViewData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LiveScheduleListFragmentTest {

    /** T12: the live schedule lists the channel's events; a started one plays, a future one opens the inactive screen. */
    @Test
    fun scheduleListsEventsAndOpensThem() {
        val main = Tv.main()
        Tv.page<LiveScheduleRootFragment>(main, 3)
        val list = Tv.until { Tv.fragment<LiveScheduleListFragment>(main)?.takeIf { it.adapter != null && it.adapter.size() > 0 } }
        // Events from all rows are joined in row order, so the expected list below covers every
        // row.
        val events = (0 until list.adapter.size()).flatMap { r ->
            (list.adapter.get(r) as ListRow).adapter.let { a -> (0 until a.size()).map { a.get(it) as ThumbnailViewData } }
        }
        assertEquals(listOf("Championship Fight Night" to true, "Tomorrow's Town Hall" to false), events.map { it.title to it.isLive })
        // The item view click listener is called directly with only the item; the view, holder and
        // row are null.
        fun open(title: String) = list.onItemViewClickedListener.onItemClicked(null, events.first { it.title == title }, null, null)

        open("Championship Fight Night")
        val play = Tv.until { Tv.next(main) }
        assertEquals(VideoExampleActivity::class.java.name, play.component!!.className)
        assertEquals("le-now", play.getStringExtra("videoUid"))

        open("Tomorrow's Town Hall")
        val inactive = Tv.until { Tv.next(main) }
        assertEquals(InactiveLiveEventActivity::class.java.name, inactive.component!!.className)
        assertEquals("le-later", inactive.getStringExtra(InactiveLiveEventActivity.KEY_LIVE_EVENT_UID))

        // After an error screen the root shows the same list fragment again: an event then opens once.
        val root = Tv.fragment<LiveScheduleRootFragment>(main)!!.childFragmentManager
        // commitNow applies each replace at once, so the list is detached and reattached before
        // the next click.
        root.beginTransaction().replace(R.id.root, Fragment()).commitNow()
        root.beginTransaction().replace(R.id.root, list).commitNow()
        open("Championship Fight Night")
        assertEquals("le-now", Tv.until { Tv.next(main) }.getStringExtra("videoUid"))
        // After idling, no further intent may be queued, so the one click started exactly one
        // activity.
        Tv.idle()
        assertNull(Tv.next(main))
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
