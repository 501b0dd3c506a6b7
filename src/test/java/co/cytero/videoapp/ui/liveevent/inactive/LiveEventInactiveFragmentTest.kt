/*
 * Tests the inactive live event screen reached from Main for two events loaded from the backend.
 * open() fetches the event and the "ch-live" channel through Main's repository and rewrites the
 * event's start time relative to now. It clears any started intents and asks Main to show the
 * event, then waits for the inactive fragment. The first test lets a short countdown run out and
 * expects playback plus a return to the previous screen. The second keeps the start an hour away
 * and checks that pre-order is offered and starts something.
 */
package co.cytero.videoapp.ui.liveevent.inactive

import android.content.Intent
import android.view.View
import android.widget.TextView
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.ui.activity.PlaybackActivity
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import start.Start.Companion.until
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Inactive live event (M23): countdown, share, pre-order, and playback once the event begins. */
@RunWith(RobolectricTestRunner::class)
class LiveEventInactiveFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var main: MainActivity

    /**
     * Subscribes and waits with until until a value arrives; a Single that errors leaves value
     * null and the wait fails.
     */
    private fun <T : Any> Single<T>.await(): T {
        var value: T? = null
        subscribe { v -> value = v }
        until { value != null }
        return value!!
    }

    /**
     * Drains Robolectric's queue of started intents; generateSequence stops at the first null, so
     * each call returns only intents started since the last one.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    /** Opens the inactive screen of [uid] from Main, its start moved to [startsInMillis] from now. */
    private fun open(uid: String, startsInMillis: Long): LiveEventInactiveFragment {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val event: VideoItem = main.mDataRepository.getVideo(uid).await()
        val channel: Channel = main.mDataRepository.getChannelDetails("ch-live").await()
        // Writes the start as a UTC timestamp shifted from now; with 3_000 the event begins about
        // three seconds after this line.
        event.liveEvent!!.startTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + startsInMillis))
        // Called only to empty the queue, so later checks see only intents started by this screen.
        started()
        main.onLiveEventSelected(channel, event)
        until { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is LiveEventInactiveFragment }
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container) as LiveEventInactiveFragment
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun countsDownSharesAndPlaysWhenTheEventBegins() {
        val fragment = open("le-later", 3_000)
        until { text(R.id.subtitle).isNotEmpty() }

        assertEquals("Tomorrow's Town Hall", text(R.id.title))
        assertEquals("Starts in", text(R.id.event_state))
        // Allows 0 to 3 seconds left, because time passes between setting the start and reading
        // the countdown.
        assertTrue(text(R.id.subtitle), text(R.id.subtitle).matches(Regex("0 days 00:00:0[0-3]")))
        assertEquals(View.GONE, main.findViewById<View>(R.id.pre_order_button).visibility)

        fragment.onToolbarViewClicked(R.id.btn_share)
        val seen = mutableListOf<Intent>()
        // started() drains on each call, so results are gathered in seen rather than read once.
        until(2000) { seen += started(); seen.isNotEmpty() }
        assertEquals(Intent.ACTION_CHOOSER, seen.first().action)
        val shared = seen.first().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("le-later"))

        // Keeps gathering until the countdown ends and a PlaybackActivity intent shows up.
        until { seen += started(); seen.any { it.component?.className == PlaybackActivity::class.java.name } }
        assertTrue(seen.map { it.component?.className ?: it.action }.toString(),
            seen.any { it.component?.className == PlaybackActivity::class.java.name })
        // The countdown has gone back to the screen before it (Discover), so the next back leaves the app.
        assertFalse(main.isFinishing)
        // After playback starts, the inactive fragment is no longer in the container.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) !is LiveEventInactiveFragment)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aPaidEventOffersPreOrderWhichOpensThePurchase() {
        // An hour ahead, so the countdown cannot end during the test.
        open("le-now", 3_600_000)
        val preOrder = main.findViewById<View>(R.id.pre_order_button)
        // Waits for full opacity as well as visibility before the button is tapped.
        until { preOrder.visibility == View.VISIBLE && preOrder.alpha == 1f }
        assertEquals(View.VISIBLE, preOrder.visibility)

        preOrder.performClick()
        val seen = mutableListOf<Intent>()
        until(3000) { seen += started(); seen.isNotEmpty() }
        assertTrue(seen.toString(), seen.isNotEmpty())
    }
}
