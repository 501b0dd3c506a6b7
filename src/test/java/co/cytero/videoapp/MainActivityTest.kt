package co.cytero.videoapp

import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.BrowseScreens.advance
import co.cytero.videoapp.BrowseScreens.overlay
import co.cytero.videoapp.BrowseScreens.run
import co.cytero.videoapp.BrowseScreens.texts
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelDetailsFragment
import co.cytero.videoapp.ui.fragment.discover.DiscoverFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start

/** The main shell (M4): the site's left menu in the drawer, the action bar, overlay screens and back. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun menuButtonOpensTheSiteMenuAndBackWalksTheOverlayStack() {
        val main = BrowseScreens.main()
        val drawer = main.findViewById<DrawerLayout>(R.id.root)
        assertTrue(overlay(main) is DiscoverFragment)

        main.findViewById<View>(R.id.btn_menu).performClick()
        advance(1000)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Enabled items in order; an EPG item shows its tabs; the disabled "Archive" is left out.
        assertEquals(listOf("Home", "TV Guide", "Live Schedule", "Channels", "My Library", "Newsroom"),
            texts(main.findViewById<ViewGroup>(R.id.left_menu_items_container)))
        main.onBackPressed()
        // Robolectric draws no frames: the drawer's slide is stepped as frames would step it.
        repeat(60) { advance(16); drawer.computeScroll() }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // A channel row's "more" opens its details over Discover; back returns to Discover, then leaves.
        val rows = main.findViewById<RecyclerView>(R.id.videos_superview)
        rows.scrollToPosition(2)
        run()
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ic_more).performClick()
        run()
        assertTrue(overlay(main) is ChannelDetailsFragment)

        main.onBackPressed()
        run()
        assertTrue(overlay(main) is DiscoverFragment)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
