/*
 * Walks the live schedule screen under Robolectric against the backend replacement, which is
 * restarted once for the class. The single test runs the splash, opens MainActivity and overlays
 * LiveScheduleFragment for the live-main asset, then reads the nested RecyclerViews as a map of
 * section titles to event titles. It triggers a refresh through the SwipeRefreshLayout's private
 * listener. A click on today's event is expected to start PlaybackActivity, and a click on the
 * later event is expected to put LiveEventInactiveFragment in the container. All the helpers see
 * only the views laid out at the moment they are called.
 */
package tv.powr.liveschedule.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.liveevent.inactive.LiveEventInactiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import start.Start.Companion.until

/** Live schedule (M13): today and later sections, refresh, open a live and a coming event. */
@RunWith(RobolectricTestRunner::class)
class LiveScheduleFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var main: MainActivity

    /**
     * Depth-first search that returns the first view, the root included, that match accepts, or
     * null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Section title -> the titles of its events, as laid out. */
    private fun sections(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.associate { section ->
        val items = section.findViewById<RecyclerView>(R.id.section_items)
        // Each section row holds its own item list, and a section with no laid-out items maps to
        // an empty list.
        text(section, R.id.section_title) to (0 until items.childCount).map { text(items.getChildAt(it), R.id.title) }
    }

    /**
     * Finds the title TextView, then climbs its parents to the item view whose parent is a
     * section_items list, which is the view that gets clicked; throws if no title matches.
     */
    private fun event(list: RecyclerView, title: String) = find(list) { it.id == R.id.title && (it as TextView).text == title }!!
        .let { var v: View = it; while (v.parent !is RecyclerView || (v.parent as View).id != R.id.section_items) v = v.parent as View; v }

    /**
     * Drains every start recorded on main, naming each by its class or, when there is no
     * component, by its action; each call empties the queue.
     */
    private fun started(): List<String> = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className ?: it.action!! }.toList()

    @Test
    fun showsTodayAndLaterSectionsRefreshesAndOpensALiveOrAComingEvent() {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The schedule the backend serves is the menu tab's asset (live-main); see the report on the menu item id.
        main.showTopOverlayFragment(LiveScheduleFragment.newInstance("live-main", "Live Events"))
        until { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is LiveScheduleFragment }
        val fragment = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        // Expects two sections: Today and one later section whose title the test does not fix.
        until { sections(list).size == 2 }

        val sections = sections(list)
        assertEquals(sections.toString(), listOf("Championship Fight Night"), sections["Today"])
        // The later section's title is never asserted; it only has to be the single key other than
        // Today.
        assertEquals(listOf("Tomorrow's Town Hall"), sections.filterKeys { it != "Today" }.values.single())

        val refresh = fragment.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_to_refresh)
        // Setting the flag and calling the private listener reproduces a pull without a touch
        // gesture; the fragment is expected to clear the flag when the reload ends.
        refresh.isRefreshing = true
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        until { !refresh.isRefreshing }
        assertEquals(false, refresh.isRefreshing)
        assertEquals(2, sections(list).size)

        // Called once only to discard starts queued by earlier steps, so the click's starts are
        // seen on their own.
        started()
        event(list, "Championship Fight Night").performClick()
        val seen = mutableListOf<String>()
        // Each pass adds the newly drained starts to seen, because started() empties the queue and
        // the playback start may come after other starts.
        until { seen += started(); PlaybackActivity::class.java.name in seen }
        assertTrue(seen.toString(), PlaybackActivity::class.java.name in seen)

        event(list, "Tomorrow's Town Hall").performClick()
        until { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is LiveEventInactiveFragment }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is LiveEventInactiveFragment)
    }
}
