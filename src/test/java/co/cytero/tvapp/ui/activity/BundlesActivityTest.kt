/*
 * Robolectric test of the bundle purchase screen for an anonymous viewer. Starting the screen
 * first launches the code sign-in screen for a result, and the test answers OK under the same
 * request. It then waits for both bundle titles and clicks the annual one. The unpaid purchase
 * must leave the screen open, and Back must then end it with RESULT_CANCELED.
 */
package co.cytero.tvapp.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.VideoId
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.tvapp.Tv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class BundlesActivityTest {

    /** T16: an anonymous viewer signs in first (198), then sees the bundles the args name; the unpaid purchase keeps the screen, Back cancels it. */
    @Test
    fun signsInThenListsBundlesAndUnpaidPurchaseCancels() {
        Tv.main()
        val args = BundleArgs(listOf(BundleId("bundle-premium"), BundleId("bundle-premium-annual")), BundleId("bundle-premium-annual"),
            emptyList(), VideoId("m-night-train"), ContentMetadata("Night Train"))
        val intent = BundlesActivity.createIntent(ApplicationProvider.getApplicationContext(), args)
        val controller = Robolectric.buildActivity(BundlesActivity::class.java, intent).setup()
        val activity = controller.get()
        // The sign-in screen must be started for a result before any bundles are listed. 198 is
        // the request code the activity has to use, and receiveResult feeds OK back for that
        // request.
        val auth = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthByCodeActivity::class.java.name, auth.intent.component!!.className)
        assertEquals(198, auth.requestCode)
        shadowOf(activity).receiveResult(auth.intent, Activity.RESULT_OK, null)

        Tv.until { Tv.texts(activity).takeIf { "Premium (annual)" in it && "Premium" in it } }
        val annual = Tv.views(activity.window.decorView).first { it is TextView && it.text.toString() == "Premium (annual)" }
        // The title TextView has no click listener itself, so the walk climbs its parents until it
        // reaches the first one that has a listener.
        val item = generateSequence(annual as View) { it.parent as? View }.first { it.hasOnClickListeners() }
        item.performClick()
        // After the click has had time to run, the unpaid purchase must not have finished the
        // screen.
        Tv.idle(1500)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        Tv.until { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
