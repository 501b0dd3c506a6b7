/*
 * Covers the phone app's ways in: the launcher start, a deep link, the Welcome slides and the
 * notification permission request. Start.screens and Start.settle drive each launch and hand back
 * what was started next. Robolectric builds each activity, and its shadow reports started
 * activities and requested permissions. The backend is started once for the class.
 */
package co.cytero.videoapp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity
import co.cytero.videoapp.ui.activity.PlaybackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start

/** The phone start (M1), deep links (M2), Welcome (M3) and the notification permission (M32). */
@RunWith(RobolectricTestRunner::class)
class PhoneStartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun launcherBuildsTheGraphAndSplashRoutesTheFunnelAppToItsPaywall() {
        // max = 2 caps the launch chain at two screens, which are expected to be Splash and the
        // paywall.
        val screens = Start.screens(Intent.CATEGORY_LAUNCHER, max = 2)

        assertNotNull(CyteroApplication.getInstance().appComponent)
        assertEquals(listOf(SplashActivity::class.java, PayWallActivity::class.java), screens.map { it.javaClass })
        assertNull("the start goes on once", Start.settle(screens[1], 1000))
    }

    @Test
    fun deepLinkToAMovieGoesPastThePaywallToMainWhichPlaysIt() {
        // The link's path carries the channel, the content type and the video, and the query
        // carries a time. The three path values must reach Main as extras.
        val link = Uri.parse("https://example.com/watch/channel/ch-movies/movie/m-night-train?t=30")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()

        // settle yields the intent Splash started. A deep link leads straight to Main rather than
        // to the paywall.
        val main = Start.settle(splash)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("movie", main.getStringExtra("contentType"))
        assertEquals("m-night-train", main.getStringExtra("videoId"))
        assertEquals("ch-movies", main.getStringExtra("channelId"))

        // Main is built from that very intent, and what Main then starts must be playback.
        val opened = Start.settle(Robolectric.buildActivity(MainActivity::class.java, main).setup().get())!!
        assertEquals(PlaybackActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun welcomeShowsTheSlidesAndTermsLinksAndSkipOpensMain() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        Start.settle(welcome, 500)

        assertEquals(2, welcome.findViewById<ViewPager>(R.id.pages).adapter!!.count)
        val terms = welcome.findViewById<TextView>(R.id.terms).text as Spanned
        // The terms text must hold exactly two clickable spans, one per link.
        assertEquals(2, terms.getSpans(0, terms.length, ClickableSpan::class.java).size)

        welcome.findViewById<android.view.View>(R.id.skip).performClick()
        // Skip both starts Main and finishes Welcome.
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun mainAsksOnceForTheNotificationPermission() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // setup takes Main through resume, by which point it has already asked for
        // POST_NOTIFICATIONS.
        val request = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // The denial is fed back by hand, as the system dialog would deliver it.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        controller.pause().resume()
        // After pause and resume the last request must still be the same object. Any new request
        // would be a different one and fail the check.
        assertNull(shadowOf(controller.get()).lastRequestedPermission.takeIf { it !== request })
    }
}
