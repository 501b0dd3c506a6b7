/*
 * Checks the movie and series details screen, reached from Discover. A test taps the "Movies &
 * Series" tab, scrolls the list of rows to a shelf, and taps a title. It then waits for
 * MovieInfoFragment and checks its view: the shown texts, the watch-later button, and the screens
 * started by playing an item or by watch later. The watch-later test signs in through the left
 * menu's interactor before opening the details. The last test checks that going back removes the
 * details and shows Discover again.
 */
package co.cytero.videoapp.ui.activity.movie

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.BrowseScreens
import co.cytero.videoapp.BrowseScreens.click
import co.cytero.videoapp.BrowseScreens.overlay
import co.cytero.videoapp.BrowseScreens.run
import co.cytero.videoapp.BrowseScreens.started
import co.cytero.videoapp.BrowseScreens.texts
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.LeftMenuFragment
import co.cytero.videoapp.domain.auth.AuthInteractorPhone
import co.cytero.videoapp.emailAuth.EmailAuthActivity
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.fragment.discover.DiscoverFragment
import co.cytero.videoapp.ui.fragment.discover.ShelfViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start

/** Movie and series details (M8): info, extras and episodes tabs, watch later, play. */
@RunWith(RobolectricTestRunner::class)
class MovieInfoFragmentTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /** Taps [title] in the Movies & Series category's row at [position] (1: Movies, 2: Series). */
    private fun openFromDiscover(main: MainActivity, position: Int, title: String): View {
        // overlay gives the fragment on top of the main screen, which is Discover right after
        // start.
        val discover = overlay(main)!!.requireView()
        click(discover, "Movies & Series")
        val rows = discover.findViewById<RecyclerView>(R.id.videos_superview)
        // A RecyclerView binds only the rows near the screen, so the list is scrolled first.
        // Otherwise findViewHolderForAdapterPosition would return null for a row that is far away.
        rows.scrollToPosition(position)
        run()
        click((rows.findViewHolderForAdapterPosition(position) as ShelfViewHolder).itemView, title)
        // Waits 2.5 s of looper time for the details to load before the fragment is looked up.
        run(2500)
        return MovieInfoFragment.findFragment(main)!!.requireView()
    }

    @Test
    fun movieShowsItsInfoAndExtrasAsksAGuestToSignInForWatchLaterAndPlays() {
        val main = BrowseScreens.main()
        val info = openFromDiscover(main, 1, "Night Train")
        val shown = texts(info)
        // The shown texts are used as the failure message, so a failure lists what was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Night Train", "Play movie", "Night Train - Trailer", "Night Train - Making Of")))

        info.findViewById<View>(R.id.watch_later).performClick()
        run()
        // A guest who taps watch later is sent to e-mail sign-in. started fails if that screen was
        // not launched.
        started(main, EmailAuthActivity::class.java)

        info.findViewById<View>(R.id.play_movie).performClick()
        run()
        val play = started(main, PlaybackActivity::class.java)
        
        // The player is opened for this movie, as its id in the intent extras shows.
        assertTrue(play.extras.toString(), play.extras.toString().contains("m-night-train"))
    }

    @Test
    fun aSignedInViewerSavesAMovieForLaterAndTakesItBack() {
        val main = BrowseScreens.main()
        val menu = main.supportFragmentManager.findFragmentById(R.id.left_menu_fragment) as LeftMenuFragment
        // Reads the menu's private "interactor" field by reflection, so renaming that field breaks
        // this test.
        val auth = LeftMenuFragment::class.java.getDeclaredField("interactor").apply { isAccessible = true }.get(menu)
        (auth as AuthInteractorPhone).login("demo@example.com", "password1").blockingFirst()

        val button = openFromDiscover(main, 1, "Blue Valley").findViewById<View>(R.id.watch_later)
        // The button reports its state through stateDescription, and each click toggles it.
        assertEquals("Not in Watch later", button.stateDescription.toString())
        button.performClick()
        run()
        assertEquals("In Watch later", button.stateDescription.toString())
        button.performClick()
        run()
        assertEquals("Not in Watch later", button.stateDescription.toString())
    }

    @Test
    fun seriesListsItsEpisodesAndAnEpisodePlays() {
        val main = BrowseScreens.main()
        val info = openFromDiscover(main, 2, "Harbor Lights")
        // A series shows its episodes; "Arrival" is the first episode's title.
        assertTrue(texts(info).toString(), texts(info).contains("Arrival"))

        click(info, "Arrival")
        val play = started(main, PlaybackActivity::class.java)
        
        // The episode id, not the series id, reaches the player.
        assertTrue(play.extras.toString(), play.extras.toString().contains("s-harbor-lights-s1-e1"))
    }

    @Test
    fun backClosesTheDetailsAndBringsBackTheScreenUnderneath() {
        val main = BrowseScreens.main()
        openFromDiscover(main, 1, "Star Dust")

        // Back pops the details rather than finishing the activity.
        main.onBackPressed()
        run()
        assertNull(MovieInfoFragment.findFragment(main))
        assertTrue(overlay(main) is DiscoverFragment)
        // The container under the details is visible again, and the activity is still running.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragment_container).visibility)
        assertTrue(!main.isFinishing)
    }
}
