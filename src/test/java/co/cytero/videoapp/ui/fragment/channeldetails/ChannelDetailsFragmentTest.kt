/*
 * Checks channel details opened from the left menu. The test opens the Newsroom item, checks the
 * header title, the two-column video grid and that a known video is listed. It then taps that
 * video and checks that the player intent carries both the channel id and the video id.
 */
package co.cytero.videoapp.ui.fragment.channeldetails

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.BrowseScreens
import co.cytero.videoapp.BrowseScreens.click
import co.cytero.videoapp.BrowseScreens.overlay
import co.cytero.videoapp.BrowseScreens.started
import co.cytero.videoapp.BrowseScreens.texts
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.activity.PlaybackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start

/** Channel details (M6): a channel's header and grid, opened from the left menu; a tap plays. */
@RunWith(RobolectricTestRunner::class)
class ChannelDetailsFragmentTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun channelMenuItemShowsTheChannelGridAndATapPlaysFromThatChannel() {
        val main = BrowseScreens.main()
        BrowseScreens.menu(main, "Newsroom")

        // The menu item puts the details fragment on top of the main screen.
        val details = overlay(main) as ChannelDetailsFragment
        val view = details.requireView()
        assertEquals("Newsroom", view.findViewById<android.widget.TextView>(R.id.title).text.toString())
        val grid = view.findViewById<RecyclerView>(R.id.grid)
        // Video channels use a two-column grid.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(texts(grid).contains("Morning Briefing"))

        click(grid, "Morning Briefing")
        val play = started(main, PlaybackActivity::class.java)
        
        val args = play.extras!!.toString()
        // The channel id travels with the video id, so the player plays from that channel.
        assertTrue(args, args.contains("ch-news") && args.contains("v-news-1"))
    }
}
