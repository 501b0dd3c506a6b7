/*
 * Checks the directory screen opened from the left menu's Channels item. It checks that the grid
 * has two columns and lists the channels in a fixed order. It then taps Movies and checks that the
 * channel details show that channel's movies in a three-column grid.
 */
package co.cytero.videoapp.ui.fragment.directory

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.BrowseScreens
import co.cytero.videoapp.BrowseScreens.click
import co.cytero.videoapp.BrowseScreens.overlay
import co.cytero.videoapp.BrowseScreens.texts
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start

/** Directory (M7): the directory's enabled channels in a grid; a tap opens the channel's details. */
@RunWith(RobolectricTestRunner::class)
class DirectoryFragmentTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun directoryListsItsChannelsAndATapOpensTheChannel() {
        val main = BrowseScreens.main()
        BrowseScreens.menu(main, "Channels")

        val grid = (overlay(main) as DirectoryFragment).requireView().findViewById<RecyclerView>(R.id.channels_grid)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        // The exact list fixes both which channels are shown and their order.
        assertEquals(listOf("Newsroom", "Sports Desk", "Movies", "Series", "Live Events"), texts(grid))

        click(grid, "Movies")
        // Tapping a channel replaces the directory with that channel's details as the top
        // fragment.
        val details = overlay(main) as ChannelDetailsFragment
        val movies = details.requireView().findViewById<RecyclerView>(R.id.grid)
        // Movies and series get the poster grid: one column more than videos.
        assertEquals(3, (movies.layoutManager as GridLayoutManager).spanCount)
        // containsAll passes whatever else is in the grid and in any order.
        assertTrue(texts(movies).containsAll(listOf("Night Train", "Star Dust", "Blue Valley")))
    }
}
