/*
 * Drives the My Library screen under Robolectric against a backend started once for the class.
 * openLibrary settles the splash, builds Main, optionally logs in through the left menu's own auth
 * interactor, clicks the "My Library" entry and waits for MyLibraryFragment in the container. The
 * signed-in test checks the tab labels, each tab's item count and that tapping a poster opens
 * movie info. The anonymous test checks the empty message and that reload stays hidden.
 */
package co.cytero.videoapp.ui.fragment.myLibrary

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.domain.auth.AuthInteractorPhone
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment
import co.cytero.videoapp.ui.fragment.LeftMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Start
import start.Start.Companion.until

/** My Library (M11): movies / series tabs, paged lists, the empty state. */
@RunWith(RobolectricTestRunner::class)
class MyLibraryFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var main: MainActivity

    /**
     * Depth-first search that tests a view before its children, in child order, and returns the
     * first match. It returns null when nothing matches, and a view that is not a ViewGroup ends
     * its branch.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** Starts Main (after the splash has loaded the consumer), signed in as [email] if given, and opens My Library from the menu. */
    private fun openLibrary(email: String?) {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (email != null) {
            val menu = main.supportFragmentManager.findFragmentById(R.id.left_menu_fragment) as LeftMenuFragment
            // Reads the menu fragment's private "interactor" field by reflection, so the login
            // goes through the same interactor the menu uses. blockingFirst holds the test until
            // the first emission, so the session exists before the library opens.
            val auth = LeftMenuFragment::class.java.getDeclaredField("interactor").apply { isAccessible = true }.get(menu)
            (auth as AuthInteractorPhone).login(email, "password1").blockingFirst()
        }
        // The !! fails the test at once if no view shows the exact text "My Library".
        find(main.window.decorView) { it is TextView && it.text.toString() == "My Library" }!!.performClick()
        until { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is MyLibraryFragment }
    }

    /**
     * Only a shown view counts, so a hidden view that shares the list id is skipped in favour of
     * the visible tab's list.
     */
    private fun list() = find(main.window.decorView) { it.id == R.id.list && it.isShown } as RecyclerView?

    @Test
    fun signedInBuyerSeesSeriesAndMoviesTabsAndAPosterOpensItsInfo() {
        openLibrary("premium@example.com")
        val tabs = main.findViewById<RadioGroup>(R.id.tab_selector)
        // Waits for both tabs and for the first tab's list to hold its one item before anything is
        // asserted.
        until { tabs.childCount == 2 && list()?.adapter?.itemCount == 1 }

        assertEquals(listOf("Series", "Movies"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as RadioButton).text.toString() })
        assertEquals(1, list()!!.adapter!!.itemCount)

        // Child 1 is "Movies", as the label check above shows; switching to it should bring the
        // list to three items.
        tabs.getChildAt(1).performClick()
        until { list()?.adapter?.itemCount == 3 }
        assertEquals(3, list()!!.adapter!!.itemCount)

        // A view holder exists only after the list has laid out position 0, so the test waits
        // before clicking it.
        until { list()!!.findViewHolderForAdapterPosition(0) != null }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { MovieInfoFragment.findFragment(main) != null }
        assertNotNull(MovieInfoFragment.findFragment(main))
    }

    @Test
    fun aViewerWhoOwnsNothingGetsTheEmptyMessageWithoutReload() {
        openLibrary(null)
        // Waits for any text in the message, then compares it exactly with the library's no-items
        // string.
        until { main.findViewById<TextView>(R.id.error_message)?.text?.isNotEmpty() == true }

        assertEquals(main.getString(R.string.library_no_items_found), main.findViewById<TextView>(R.id.error_message).text.toString())
        // The reload button must be GONE, not merely invisible.
        assertEquals(View.GONE, main.findViewById<View>(R.id.error_reload).visibility)
    }
}
