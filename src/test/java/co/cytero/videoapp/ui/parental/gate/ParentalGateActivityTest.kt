/*
 * Tests the parental gate on SubscriptionsActivity's privacy text with the gate setting switched
 * on for the class. tapTerms() invokes the earliest URL span directly, answer() solves or misses
 * the multiplication shown in the gate fragment, and opened() reports any activity that was
 * started. An anonymous user sees the gate, and only the right answer opens the link as
 * ACTION_VIEW. A wrong answer leaves the gate with an error, skip closes it without opening
 * anything, and a signed-up user opens the link with no gate.
 */
package co.cytero.videoapp.ui.parental.gate

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.cytero.videoapp.R
import co.cytero.videoapp.SubscriptionsActivity
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.emailAuth.Account.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start

/** M26: with the gate on, a child-facing screen's outside link opens only after the grown-up's answer. */
@RunWith(RobolectricTestRunner::class)
class ParentalGateActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    /** The build's settings have the gate off; these tests run as a build that has it on. */
    private val gateSetting = Account.setting("parentalGateEnabled", true)

    private lateinit var activity: SubscriptionsActivity

    @After
    fun restore() {
        Account.setting("parentalGateEnabled", gateSetting)
    }

    private fun open() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SubscriptionsActivity::class.java)
        activity = Robolectric.buildActivity(SubscriptionsActivity::class.java, intent).setup().get()
        // Waits until the privacy text is filled, since tapTerms needs its spans.
        assertTrue(idleUntil { privacyText().text.isNotEmpty() })
    }

    private fun privacyText() = activity.findViewById<TextView>(R.id.privacyTitle)

    /** The terms link of the screen's privacy text, as a tap on it. */
    private fun tapTerms(): String {
        val text = privacyText().text as Spanned
        // Takes the span that starts earliest in the text; the !! fails the test if the text has
        // no URL span.
        val terms = text.getSpans(0, text.length, URLSpan::class.java).minByOrNull { text.getSpanStart(it) }!!
        terms.onClick(privacyText())
        Account.idle()
        return terms.url
    }

    private fun gate() = activity.supportFragmentManager.findFragmentByTag("parental_gate_fragment_tag")?.view

    private fun answer(correct: Boolean) {
        // Multiplies the first two numbers in the challenge; for "3 x 4" the right answer is 12
        // and a wrong one 13. Fewer than two numbers throws.
        val (a, b) = Regex("\\d+").findAll(gate()!!.findViewById<TextView>(R.id.challengeText).text).map { it.value.toInt() }.toList()
        gate()!!.findViewById<EditText>(R.id.challengeResult).setText((a * b + if (correct) 0 else 1).toString())
        gate()!!.findViewById<View>(R.id.nextButton).performClick()
        Account.idle()
    }

    /**
     * Null when nothing has been started since the last call.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity

    @Test
    fun theLinkOpensOnlyAfterTheRightAnswer() {
        open()
        val url = tapTerms()
        assertTrue(gate()!!.isShown)
        assertNull(opened())

        answer(correct = true)
        // A correct answer removes the gate fragment before the link opens.
        assertNull(gate())
        val browser = opened()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)
    }

    @Test
    fun aWrongAnswerOrSkipOpensNothingAndSignedInUsersPassFreely() {
        open()
        tapTerms()
        answer(correct = false)
        assertEquals(View.VISIBLE, gate()!!.findViewById<View>(R.id.errorText).visibility)
        assertNull(opened())

        // Skip closes the gate and must not open the link.
        gate()!!.findViewById<View>(R.id.skipButton).performClick()
        Account.idle()
        assertNull(gate())
        assertNull(opened())

        // After sign-up, a new activity opens the link directly with no gate.
        Account.signUp()
        open()
        val url = tapTerms()
        assertNull(gate())
        assertEquals(url, opened().dataString)
    }
}
