/*
 * Robolectric tests of search. Each test types a query into the search field and waits for a
 * matching title in the result list. It then clicks that item and checks the intent the click
 * starts. One test expects the movie details screen with a MovieRef extra. The other two go
 * through pickLiveEvent, which also selects the Live filter: an ended event must open the
 * inactive-event screen, and an event on now must open the player with a VideoRef.
 */
package co.cytero.tvapp.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.DetailsActivity
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.viewmodel.search.MovieRef
import co.cytero.tvapp.ui.viewmodel.search.VideoRef
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SearchActivityTest {

    /** T8: a typed query lists matching items; picking a movie opens its details by reference. */
    @Test
    fun typedQueryListsResultsAndOpensAMovie() {
        Tv.main()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.searchEditText).setText("night")
        // Only a shown TextView with exactly this title counts as a hit, so hidden or partial
        // matches are ignored.
        val hit = Tv.until(10000) { Tv.views(activity.findViewById(R.id.list)).find { it is TextView && it.isShown && it.text.toString() == "Night Train" } }
        // The title text has no listener, so the click goes to its nearest ancestor that has one.
        generateSequence(hit) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val details = Tv.until { Tv.next(activity) }
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // The movie is passed by reference under extra_item, and its uid must equal the id the
        // search data gives it.
        assertEquals("m-night-train", details.getParcelableExtra<MovieRef>("extra_item")!!.uid)
    }

    /** From the TV start, searches [query] under the Live filter and picks [title]; returns what the pick starts. */
    private fun pickLiveEvent(query: String, title: String): Intent {
        Tv.main()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.searchEditText).setText(query)
        // The Live radio button is clicked after the query is typed, and the hit is then looked
        // for under this filter.
        Tv.views(activity.window.decorView).first { it is RadioButton && it.text.toString() == "Live" }.performClick()
        val hit = Tv.until(10000) { Tv.views(activity.findViewById(R.id.list)).find { it is TextView && it.isShown && it.text.toString() == title } }
        generateSequence(hit) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        return Tv.until { Tv.next(activity) }
    }

    /** An ended live event found by search opens the inactive-event screen, which finds its search channel. */
    @Test
    fun endedLiveEventOpensInactiveScreen() {
        val intent = pickLiveEvent("concert", "Spring Concert (ended)")
        assertEquals(InactiveLiveEventActivity::class.java.name, intent.component!!.className)
        val inactive = Robolectric.buildActivity(InactiveLiveEventActivity::class.java, intent).setup().get()
        // Null-safe calls let the check run before the fragment has put its title view in place.
        Tv.until { inactive.findViewById<TextView>(R.id.title)?.text?.toString()?.takeIf { it == "Spring Concert (ended)" } }
    }

    /** A live event on now found by search plays at once. */
    @Test
    fun liveEventOnNowPlays() {
        val intent = pickLiveEvent("fight", "Championship Fight Night")
        assertEquals(VideoExampleActivity::class.java.name, intent.component!!.className)
        assertEquals("le-now", intent.getParcelableExtra<VideoRef>("extra_nav_arg_item")!!.uid)
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
