/*
 * Checks the phone TV guide and its player. openGuide runs the splash and the main activity, taps
 * "TV Guide", and waits until the guide list has rows. row taps a category tab and returns the one
 * guide row that holds the given channel number. The now-playing title is compared with that row's
 * programme texts to see which channel plays. pick waits for the first channel to play, drains the
 * screens started so far, taps a channel, and collects new intents until the expected screen
 * appears. It returns all intents it saw.
 */
package co.cytero.videoapp.ui.fragment.epg

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.emailAuth.EmailAuthActivity
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity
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

/** The phone EPG guide with its player (M22): categories, timeline, channels, play a channel, the banner slot. */
@RunWith(RobolectricTestRunner::class)
class EpgFragmentTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * Set by openGuide, which every test calls first.
     */
    private lateinit var main: MainActivity

    /**
     * Searches depth first, with parents before children, and returns the first match or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /**
     * Collects the text of every TextView below the view, in layout order; other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * nextStartedActivity removes each intent it returns and gives null once none are left, so
     * this drains them all.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    private fun openGuide(): View {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        find(main.window.decorView) { it is TextView && it.text.toString() == "TV Guide" }!!.performClick()
        // The guide is found by its tag. It counts as loaded once its list has at least one child
        // view.
        until { (main.supportFragmentManager.findFragmentByTag("epg_fragment_tag")?.view?.findViewById<RecyclerView>(R.id.epg)?.childCount ?: 0) > 0 }
        // requireView fails if the fragment has no view yet.
        return main.supportFragmentManager.findFragmentByTag("epg_fragment_tag")!!.requireView()
    }

    /** The guide row of the channel numbered [number], reached through its category tab. */
    private fun row(guide: View, category: String, number: String): View {
        // A category is matched by its exact tab text.
        find(guide.findViewById(R.id.categories)) { it is TextView && it.text == category }!!.performClick()
        val list = guide.findViewById<RecyclerView>(R.id.epg)
        // Waits until the row is bound, since changing the category reloads the list.
        until { find(list) { it.id == R.id.channel_number && (it as TextView).text == number } != null }
        // Returns the list's direct child that holds the number. single fails unless exactly one
        // child matches.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { find(it) { v -> v.id == R.id.channel_number && (v as TextView).text == number } != null }
    }

    private fun programmes(row: View) = texts(row.findViewById(R.id.programs))

    /** The programme the player shows as now playing; it is set once the channel's stream has started. */
    private fun nowPlaying(guide: View) = guide.findViewById<TextView>(R.id.selected_channel_title).text.toString()

    @Test
    fun guideShowsCategoriesTimelineAndChannelsAndPlaysTheChosenChannel() {
        val guide = openGuide()
        assertEquals(listOf("News", "Sports", "Movies", "Kids", "All channels"), texts(guide.findViewById(R.id.categories)))
        assertTrue(texts(guide.findViewById(R.id.timeline)).isNotEmpty())
        // The banner slot is visible on the guide.
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.ad_view_container).visibility)

        // The first channel plays at once: its current programme is shown as now playing.
        val news = row(guide, "News", "101")
        until { nowPlaying(guide) in programmes(news) }
        assertTrue(nowPlaying(guide), nowPlaying(guide) in programmes(news))

        val kids = row(guide, "Kids", "104")
        kids.performClick()
        until { nowPlaying(guide) in programmes(kids) }
        // The failure message joins the now-playing title with the row's programmes, to show which
        // channel is playing.
        assertTrue(nowPlaying(guide) + programmes(kids), nowPlaying(guide) in programmes(kids))
    }

    /** Picks channel [number] of [category] once the first channel plays; the screens it starts until [screen] is among them. */
    private fun pick(category: String, number: String, screen: Class<*>): List<Intent> {
        val guide = openGuide()
        // Waits for the first channel to play before picking another, so that screens started by
        // the first channel are drained below.
        until { nowPlaying(guide).isNotEmpty() }
        started()

        row(guide, category, number).performClick()
        val seen = mutableListOf<Intent>()
        // Each call to started() removes what it returns, so the intents are added up across
        // polls.
        until { seen += started(); seen.any { it.component?.className == screen.name } }
        return seen
    }

    @Test
    fun aChannelThatNeedsAnAccountAsksAViewerToSignIn() {
        // Channel 102 needs an account, so a signed-out viewer is sent to e-mail sign-in.
        val seen = pick("Sports", "102", EmailAuthActivity::class.java)
        assertTrue(seen.toString(), seen.any { it.component?.className == EmailAuthActivity::class.java.name })
    }

    @Test
    fun aChannelInABundleSendsAnAnonymousViewerToTheFunnel() {
        // Channel 103 is in a bundle, so an anonymous viewer is sent to the funnel.
        val seen = pick("Movies", "103", PayWallActivity::class.java)
        assertTrue(seen.toString(), seen.any { it.component?.className == PayWallActivity::class.java.name })
    }
}
