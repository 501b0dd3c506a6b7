/*
 * Robolectric tests of the sign-in-by-code screen. The first test reads the shown activation code,
 * has it entered for a member and expects the screen to finish with RESULT_OK. The second checks
 * that the skip variant ends with OK and Back ends with RESULT_CANCELED. Each activity goes
 * through its full lifecycle with setup() before its views are read, and the backend is prepared
 * once for the class.
 */
package co.cytero.tvapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.cytero.tvapp.Tv
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class AuthByCodeActivityTest {

    /** T17: the screen shows the activation page and a code; once a member enters it, the next check ends the screen with OK. */
    @Test
    fun showsCodeAndFinishesWhenItIsEntered() {
        Tv.main()
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthByCodeActivity::class.java)
        val activity = Robolectric.buildActivity(AuthByCodeActivity::class.java, intent).setup().get()
        // The takeIf turns a blank code into null, so the value kept is the first non-blank code
        // text. That code is then entered for the member below.
        val code = Tv.until { activity.findViewById<TextView>(R.id.tvActivationCode).text.toString().takeIf { it.isNotBlank() } }
        assertEquals("https://www.example/activate", activity.findViewById<TextView>(R.id.tvActivationUrlText).text.toString())
        // Without the skip extra, the skip button must be hidden and the new-code button must
        // start disabled.
        assertFalse(activity.findViewById<android.view.View>(R.id.btn_skip).isShown)
        assertFalse(activity.findViewById<android.view.View>(R.id.btn_new_code).isEnabled)

        Tv.activate(code, "demo@example.com")

        // isFinishing.takeIf { it } stays null until the activity has started finishing, so the
        // result code is read only after that.
        Tv.until(12000) { activity.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** With the skip button, Skip ends the screen with OK; Back ends it cancelled. */
    @Test
    fun skipEndsOkAndBackCancels() {
        Tv.main()
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthByCodeActivity::class.java)
            .putExtra("extra_with_skip_button", true)
        val skipped = Robolectric.buildActivity(AuthByCodeActivity::class.java, intent).setup().get()
        skipped.findViewById<android.view.View>(R.id.btn_skip).apply { assertTrue(isShown) }.performClick()
        Tv.until { skipped.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).resultCode)

        val back = Robolectric.buildActivity(AuthByCodeActivity::class.java, intent).setup().get()
        // Back goes through the OnBackPressedDispatcher, so any callback registered there decides
        // the cancelled result that is read next.
        back.onBackPressedDispatcher.onBackPressed()
        Tv.until { back.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
