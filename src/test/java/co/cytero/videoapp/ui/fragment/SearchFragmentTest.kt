/*
 * Checks the search screen. openSearch runs the splash, opens the main activity and the search
 * screen, and waits for the first results. The helpers read only the result rows that are
 * currently bound, set a query and wait for a given condition, or tap a filter by its label. The
 * first test covers the order of the first results, paid locks, the videos filter with its paging,
 * a movie query, and opening a result. The second covers a query with no results.
 */
package co.cytero.videoapp.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Start
import start.Start.Companion.until

/** Search (M10): query, filters, paged results, open a result. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * Set by openSearch, which every test calls first.
     */
    private lateinit var main: MainActivity

    private fun openSearch() {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onShowSearchScreen()
        // Returns once a first result title has been bound.
        until { titles().isNotEmpty() }
    }

    /** Runs the main looper, its clock moving on, until [done] holds or [millis] pass. */

    private val list get() = main.findViewById<RecyclerView>(R.id.list)

    /**
     * Collects only the positions that have a bound view holder, so the list can be shorter than
     * itemCount.
     */
    private fun titles() = (0 until list.adapter!!.itemCount).mapNotNull { i ->
        list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.item_title)?.text?.toString()
    }

    /**
     * true where the lock icon is visible. Rows without that view are skipped, which would shift
     * positions against titles().
     */
    private fun locks() = (0 until list.adapter!!.itemCount).mapNotNull { i ->
        list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(R.id.lock_icon)?.let { it.visibility == View.VISIBLE }
    }

    private fun type(query: String, done: () -> Boolean) {
        // Setting the text triggers the search; the caller's condition decides when its results
        // have arrived.
        main.findViewById<EditText>(R.id.search_query).setText(query)
        until(done = done)
    }

    private fun filter(title: String) {
        val group = main.findViewById<RadioGroup>(R.id.filters_group_container)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { it.text == title }.performClick()
    }

    @Test
    fun queryAndFilterPickResultsPagesLoadOnAndAMovieOpensItsInfo() {
        openSearch()
        assertEquals(listOf("Star Dust", "Night Train", "Blue Valley", "Short Cuts"), titles().take(4))
        // The paid movies carry the lock, the free one (Short Cuts) none.
        assertEquals(listOf(true, true, true, false), locks().take(4))

        filter("Videos")
        // 33 visible videos at 20 a page: the second page follows the first at the list's end.
        type("") { list.adapter!!.itemCount == 21 }
        assertEquals(21, list.adapter!!.itemCount)
        // Scrolls to the last item on every poll until more items arrive than the first page gave.
        until { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount > 21 }
        // Any count from 30 to 33 passes, so the test does not depend on how far this scroll
        // loaded the next page.
        assertTrue("${list.adapter!!.itemCount}", list.adapter!!.itemCount in 30..33)

        filter("Movies")
        // With the Movies filter, "train" matches only one title.
        type("train") { titles() == listOf("Night Train") }
        assertEquals(listOf("Night Train"), titles())
        // Tapping the only result opens the movie's details.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { MovieInfoFragment.findFragment(main) != null }
        assertNotNull(MovieInfoFragment.findFragment(main))
    }

    @Test
    fun aQueryWithNoHitsShowsTheNothingFoundMessage() {
        openSearch()
        // A query with no matches empties the list.
        type("zzzz") { list.adapter!!.itemCount == 0 }

        val message = main.findViewById<TextView>(R.id.search_message)
        assertEquals(View.VISIBLE, message.visibility)
        // The message shows the no-results string from the app's resources.
        assertEquals(main.getString(R.string.search_no_movies_found), message.text.toString())
        assertEquals(0, list.adapter!!.itemCount)
    }
}
