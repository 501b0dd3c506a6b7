/*
 * Exercises EmailAuthActivity's sign-up, log-in, password reset and expired-password screens by
 * filling in and submitting whichever fragment its container shows. Each test gets a freshly built
 * activity, with the "from" extra set to settings, and it opens on sign-up. Helpers read the
 * current fragment, submit its form and poll the looper until a screen change or finishing holds.
 * Outcomes are checked through the activity's shadow and the shared Session.
 */
package co.cytero.videoapp.emailAuth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.fragment.EmailLoginFragment
import co.cytero.videoapp.ui.fragment.PasswordRecoveredFragment
import co.cytero.videoapp.ui.fragment.RequiredResetPasswordFragment
import co.cytero.videoapp.ui.fragment.ResetPasswordFragment
import co.cytero.videoapp.ui.fragment.SignUpFragment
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

/** M24: email log-in, sign-up, password reset and the password-expired notice. */
@RunWith(RobolectricTestRunner::class)
class EmailAuthActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * The "from" extra is expected back unchanged in the result intent.
     */
    private val intent = Intent(ApplicationProvider.getApplicationContext(), EmailAuthActivity::class.java)
        .putExtra(EmailAuthActivity.EXTRA_FROM, "settings")
    /**
     * Built in a field initializer, so each test, which runs on a new instance, starts from a
     * fresh activity.
     */
    private val activity = Robolectric.buildActivity(EmailAuthActivity::class.java, intent).setup().get()

    /**
     * Idles the main looper up to 300 times with 20 ms sleeps, about 6 s in all, so the app's
     * background threads can answer. Returns false if done never held.
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * The non-null assertion fails the test when the container holds no fragment.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    private fun submit(email: String, password: String? = null) {
        val view = screen().requireView()
        view.findViewById<EditText>(R.id.email).setText(email)
        // The reset form has no password field, so the password is optional.
        password?.let { view.findViewById<EditText>(R.id.password).setText(it) }
        view.findViewById<View>(R.id.btn_submit).performClick()
    }

    private fun error() = screen().requireView().findViewById<TextView>(R.id.error)

    /**
     * The activity opens on sign-up, so log-in must be asked for and then waited on.
     */
    private fun showLogin() {
        activity.onLoginRequested()
        assertTrue(idleUntil { screen() is EmailLoginFragment })
    }

    @Test
    fun logInFinishesOkAndSignsTheUserIn() {
        showLogin()
        submit("demo@example.com", "password1")
        assertTrue(idleUntil { activity.isFinishing })
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("settings", result.resultIntent.getStringExtra(EmailAuthActivity.EXTRA_FROM))
        // The default of true makes a missing extra fail the check, since log-in must return
        // SHOW_PROFILE as false.
        assertFalse(result.resultIntent.getBooleanExtra(EmailAuthActivity.SHOW_PROFILE, true))
        assertFalse(Session.getInstance().isAnonymous)
        assertEquals("demo@example.com", Session.getInstance().email)
    }

    @Test
    fun signUpFinishesOkWithTheProfileAndATakenEmailIsRefused() {
        // The first screen is sign-up, so submitting an account that already exists must show an
        // error and keep the activity open.
        submit("demo@example.com", "password1")
        assertTrue(idleUntil { error().isShown && error().text.isNotEmpty() })
        assertFalse(activity.isFinishing)

        submit("new.viewer@example.museum", "secret12")
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of false makes a missing extra fail, since sign-up must ask for the profile.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(EmailAuthActivity.SHOW_PROFILE, false))
        assertEquals("new.viewer@example.museum", Session.getInstance().email)
    }

    @Test
    fun aWrongPasswordShowsAnErrorAndAnExpiredOneTheResetNotice() {
        showLogin()
        submit("demo@example.com", "wrong-password")
        assertTrue(idleUntil { error().isShown && error().text.isNotEmpty() })
        assertFalse(activity.isFinishing)
        assertTrue(Session.getInstance().isAnonymous)

        // The same log-in form is reused after the error: an account with an expired password
        // moves to the reset notice without signing in.
        submit("expired@example.com", "password1")
        assertTrue(idleUntil { screen() is RequiredResetPasswordFragment })
        val body = screen().requireView().findViewById<TextView>(R.id.body).text.toString()
        assertTrue(body, body.contains("expired"))
        assertTrue(Session.getInstance().isAnonymous)
    }

    @Test
    fun resetPasswordShowsTheSentNoticeAndBackReturnsToLogIn() {
        showLogin()
        activity.onResetPasswordRequested()
        assertTrue(idleUntil { screen() is ResetPasswordFragment })
        submit("demo@example.com")
        assertTrue(idleUntil { screen() is PasswordRecoveredFragment })
        screen().requireView().findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(idleUntil { screen() is EmailLoginFragment })
        // Back from log-in returns to sign-up. Back again finishes the activity as cancelled.
        activity.onBackPressed()
        assertTrue(idleUntil { screen() is SignUpFragment })
        activity.onBackPressed()
        assertTrue(idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
