/*
 * Tests UserInfoActivity for a freshly signed-up user with the email edit switched on for the
 * class. edit<T>() taps an edit button and returns the view of the dialog fragment of type T once
 * it exists. closed<T>() waits until no such fragment is left. The first test saves a name, a new
 * email and a new password, then clears the session and logs in with the new credentials to show
 * the backend kept them. The second shows that a bad email, wrong password or cancel leaves the
 * profile and session unchanged, with the reason shown.
 */
package co.cytero.videoapp.ui.userinfo.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.emailAuth.Account.idleUntil
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsFragment
import co.cytero.videoapp.ui.userinfo.edit.email.EditEmailFragment
import co.cytero.videoapp.ui.userinfo.edit.password.EditPasswordFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Start

/** M25: the signed-in user's profile, and editing its details, email and password. */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var activity: UserInfoActivity

    /** The build's settings hide the email edit; these tests run as a build that shows it. */
    private val emailEdit = Account.setting("emailEditEnabled", true)

    @After
    fun restore() {
        Account.setting("emailEditEnabled", emailEdit)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Inline with a reified T, so "is T" can be checked at runtime. Waits for a fragment of type T
     * that has a view, then returns the view of the first T found.
     */
    private inline fun <reified T : DialogFragment> edit(button: Int): View {
        activity.findViewById<View>(button).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is T && it.view != null } })
        return activity.supportFragmentManager.fragments.first { it is T }.requireView()
    }

    /**
     * Returns whether the wait succeeded, so callers assert it: true once no fragment of type T
     * remains.
     */
    private inline fun <reified T : DialogFragment> closed() =
        idleUntil { activity.supportFragmentManager.fragments.none { it is T } }

    @Test
    fun showsTheUserAndSavesEditedDetailsEmailAndPassword() {
        // signUp returns the new account's email, which the profile must show.
        val email = Account.signUp()
        activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        assertTrue(idleUntil { text(R.id.email) == email })
        // Shown only because the email edit setting is on for these tests.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.edit_email).visibility)

        val details = edit<EditDetailsFragment>(R.id.edit_details)
        details.findViewById<EditText>(R.id.first_name).setText("Ada")
        details.findViewById<EditText>(R.id.last_name).setText("Lovelace")
        details.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(closed<EditDetailsFragment>())
        // The profile joins first and last name with a single space.
        assertTrue(idleUntil { text(R.id.name) == "Ada Lovelace" })

        // nanoTime gives a fresh address each run, so the change never collides with an email
        // already taken.
        val newEmail = "renamed${System.nanoTime()}@example.com"
        val emailForm = edit<EditEmailFragment>(R.id.edit_email)
        emailForm.findViewById<EditText>(R.id.email).setText(newEmail)
        // The email change asks for the current password; the session holds "secret12" after
        // sign-up, as the second test asserts.
        emailForm.findViewById<EditText>(R.id.password).setText("secret12")
        emailForm.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(closed<EditEmailFragment>())
        assertTrue(idleUntil { text(R.id.email) == newEmail })

        val passwordForm = edit<EditPasswordFragment>(R.id.edit_password)
        passwordForm.findViewById<EditText>(R.id.current_password).setText("secret12")
        passwordForm.findViewById<EditText>(R.id.new_password).setText("changed34")
        passwordForm.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(closed<EditPasswordFragment>())
        // The session's stored password follows the change at once.
        assertEquals("changed34", Session.getInstance().password)

        // The backend took all three: the new email logs in with the new password.
        Session.getInstance().clearSession()
        // Logging in from a cleared session proves the backend kept the new email, password and
        // first name.
        Account.logIn(newEmail, "changed34")
        assertEquals("Ada", Session.getInstance().userInfo.firstName)
    }

    @Test
    fun aWrongPasswordOrBadEmailKeepsTheFormOpenWithTheReason() {
        val email = Account.signUp()
        activity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        assertTrue(idleUntil { text(R.id.email) == email })

        val emailForm = edit<EditEmailFragment>(R.id.edit_email)
        val error = emailForm.findViewById<TextView>(R.id.error)
        emailForm.findViewById<EditText>(R.id.email).setText("not-an-email")
        emailForm.findViewById<EditText>(R.id.password).setText("secret12")
        emailForm.findViewById<View>(R.id.btn_save).performClick()
        // Checked right after the click with no wait, so the invalid-email message appears without
        // a backend round trip.
        assertEquals(activity.getString(R.string.error_invalid_email), error.text.toString())

        emailForm.findViewById<EditText>(R.id.email).setText("other${System.nanoTime()}@example.com")
        emailForm.findViewById<EditText>(R.id.password).setText("wrong-password")
        emailForm.findViewById<View>(R.id.btn_save).performClick()
        // Waits for an error that differs from the invalid-email text, meaning a rejection of the
        // wrong password.
        assertTrue(idleUntil { error.text.isNotEmpty() && error.text.toString() != activity.getString(R.string.error_invalid_email) })
        assertTrue(activity.supportFragmentManager.fragments.any { it is EditEmailFragment })
        // The rejected change leaves the form open and the profile email unchanged.
        assertEquals(email, text(R.id.email))

        emailForm.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(closed<EditEmailFragment>())
        val passwordForm = edit<EditPasswordFragment>(R.id.edit_password)
        passwordForm.findViewById<EditText>(R.id.current_password).setText("wrong-password")
        passwordForm.findViewById<EditText>(R.id.new_password).setText("changed34")
        passwordForm.findViewById<View>(R.id.btn_save).performClick()
        val passwordError = passwordForm.findViewById<TextView>(R.id.error)
        // A wrong current password shows an error, and the session password below stays
        // "secret12".
        assertTrue(idleUntil { passwordError.text.isNotEmpty() })
        assertEquals("secret12", Session.getInstance().password)
    }
}
