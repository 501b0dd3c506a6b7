/*
 * Checks the Discover screen shown first on the main screen. row scrolls the list of rows to a
 * position, lets the looper bind it, and returns its ShelfViewHolder, whose horizontal list holds
 * the items. The tests cover the category tabs, which rows each category shows, tap to play, the
 * item menu, and loading a channel row's next page when it is scrolled.
 */
package co.cytero.videoapp.ui.fragment.discover

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.BrowseScreens
import co.cytero.videoapp.BrowseScreens.click
import co.cytero.videoapp.BrowseScreens.overlay
import co.cytero.videoapp.BrowseScreens.run
import co.cytero.videoapp.BrowseScreens.started
import co.cytero.videoapp.BrowseScreens.texts
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.viewmodel.contextmenu.ui.ContextMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start

/** Discover (M5): category tabs, featured row, channel rows, tap to play, the item menu. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private fun row(rows: RecyclerView, position: Int): ShelfViewHolder {
        // Scrolling first makes the row bound, so the cast below finds a view holder rather than
        // null.
        rows.scrollToPosition(position)
        run()
        return rows.findViewHolderForAdapterPosition(position) as ShelfViewHolder
    }

    @Test
    fun categoriesRowsTapToPlayAndTheItemMenu() {
        val main = BrowseScreens.main()
        val view = overlay(main)!!.requireView()
        // Only two category tabs exist, in this order.
        assertEquals(listOf("Featured", "Movies & Series"), texts(view.findViewById<View>(R.id.tabs)))

        // Featured, playlists, then the category's enabled channels (the disabled Kids channel is left out).
        val rows = view.findViewById<RecyclerView>(R.id.videos_superview)
        // The first category has nine rows in all.
        assertEquals(9, rows.adapter!!.itemCount)
        // Position 2 is the first channel row, after the featured row and the playlists row.
        val news = row(rows, 2)
        assertEquals("Newsroom", news.title.text.toString())
        assertTrue(texts(news.videos).contains("Morning Briefing"))

        click(news.videos, "Morning Briefing")
        // The tap starts the player, and the video's id is in its extras.
        val play = started(main, PlaybackActivity::class.java)
        
        assertTrue(play.extras!!.toString(), play.extras.toString().contains("v-news-1"))

        // The context-menu button on the row's first item opens the item menu as its own activity.
        news.videos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.context_menu).performClick()
        run()
        started(main, ContextMenuActivity::class.java)
    }

    @Test
    fun anotherCategoryShowsOnlyItsOwnRows() {
        val main = BrowseScreens.main()
        val view = overlay(main)!!.requireView()
        click(view, "Movies & Series")

        // No featured row in this category: its playlist row comes first, then its five channels.
        val rows = view.findViewById<RecyclerView>(R.id.videos_superview)
        // Switching the tab replaces the rows, so positions count from this category's first row.
        assertEquals(6, rows.adapter!!.itemCount)
        // Row 0 is already bound at the top, so it is read without scrolling.
        assertEquals(listOf("Playlists", "Sports Reel"), texts(rows.findViewHolderForAdapterPosition(0)!!.itemView))
        val movies = row(rows, 1)
        assertEquals("Movies", movies.title.text.toString())
        assertTrue(texts(movies.videos).containsAll(listOf("Star Dust", "Night Train")))
    }

    @Test
    fun aChannelRowLoadsItsNextPageWhenScrolled() {
        val main = BrowseScreens.main()
        val rows = overlay(main)!!.requireView().findViewById<RecyclerView>(R.id.videos_superview)
        val news = row(rows, 2)
        // The Newsroom has 25 videos: a page of 20 first, the other 5 once the row is scrolled.
        assertEquals(20, news.videos.adapter!!.itemCount)
        // Scrolls far enough to reach the row's end, which asks for the next page.
        news.videos.scrollBy(5000, 0)
        run()
        assertEquals(25, news.videos.adapter!!.itemCount)
    }
}
