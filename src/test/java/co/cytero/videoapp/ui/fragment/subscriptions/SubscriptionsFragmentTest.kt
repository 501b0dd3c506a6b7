/*
 * Tests the bundle list of SubscriptionsActivity, buying a bundle through its confirm screen,
 * refusing to rebuy an owned bundle, and an anonymous pick that must sign in first. Before each
 * test the store is set to sell the bundles, and the static paid flag is cleared after each test.
 * open() launches the activity from "menu" and waits for rows. buy() taps a row, checks the
 * confirm fragment's title, marks billing as paid and confirms, then waits for the activity to
 * finish. controller and activity always refer to the most recent open().
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.cytero.videoapp.R
import co.cytero.videoapp.SubscriptionsActivity
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.emailAuth.Account.idleUntil
import co.cytero.videoapp.emailAuth.EmailAuthActivity
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import start.Start

/** M27: the bundles to buy, confirming a purchase, and managing / cancelling what was bought. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SubscriptionsFragmentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var controller: ActivityController<SubscriptionsActivity>
    private lateinit var activity: SubscriptionsActivity

    /**
     * Runs before each test, so every opened store lists the bundles.
     */
    @Before
    fun store() = Account.storeSellsTheBundles()

    @After
    fun unpaid() {
        BillingClient.paidForTests = false
    }

    private fun open() {
        // The "extra_from" value given here must come back in the result intent after a purchase.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SubscriptionsActivity::class.java)
            .putExtra("extra_from", "menu")
        controller = Robolectric.buildActivity(SubscriptionsActivity::class.java, intent).setup()
        activity = controller.get()
        // Waits on both the adapter count and laid-out children, because titles() and row() read
        // child views, not the adapter.
        assertTrue(idleUntil { list().adapter?.itemCount ?: 0 > 0 && list().childCount > 0 })
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.subscriptionsRecyclerView)

    private fun titles() = (0 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    /**
     * first throws NoSuchElementException when no laid-out row has the title, which fails the
     * test.
     */
    private fun row(title: String) = (0 until list().childCount).map { list().getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title).text.toString() == title }

    /**
     * Null while no fragment carries the confirm tag, which is how the tests tell that no
     * confirmation was offered.
     */
    private fun confirm() = activity.supportFragmentManager.findFragmentByTag("CONFIRM_SUBSCRIPTION_TAG") as ConfirmSubscriptionFragment?

    private fun buy(title: String) {
        row(title).performClick()
        assertTrue(idleUntil { confirm()?.view?.findViewById<View>(R.id.confirmButton)?.isShown == true })
        assertEquals(activity.getString(R.string.confirm_purchase), confirm()!!.requireView().findViewById<TextView>(R.id.confirmTitle).text.toString())
        // Paid is set only once the confirm screen is up, so billing succeeds for this confirm
        // tap.
        BillingClient.paidForTests = true
        confirm()!!.requireView().findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(idleUntil { activity.isFinishing })
    }

    @Test
    fun listsTheBundlesAndAConfirmedPaidPurchaseEndsOk() {
        Account.signUp()
        open()
        assertEquals(listOf("Premium", "Premium (annual)"), titles())
        buy("Premium")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("menu", shadowOf(activity).resultIntent.getStringExtra("extra_from"))
    }

    @Test
    fun anOwnedBundleCannotBeBoughtAgain() {
        Account.signUp()
        open()
        buy("Premium")
        // Opens a fresh activity, replacing controller and activity; the earlier, finishing one is
        // no longer used.
        open()
        row("Premium").performClick()
        // Lets pending work run before checking that tapping an owned bundle brought up no confirm
        // screen.
        Account.idle()
        assertNull(confirm())
        row("Premium (annual)").performClick()
        assertTrue(idleUntil { confirm()?.view != null })
    }

    @Test
    fun anAnonymousPickSignsInFirstThenConfirmsThatBundle() {
        open()
        row("Premium (annual)").performClick()
        // The pick starts the sign-in screen for a result instead of confirming; the test checks
        // the launched class and its flag.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EmailAuthActivity::class.java.name, signIn.intent.component!!.className)
        assertTrue(signIn.intent.getBooleanExtra(EmailAuthActivity.IGNORE_PROFILE_INFO, false))
        assertNull(confirm())

        // Stops the activity, signs up, delivers the OK result and restarts it, so the result
        // arrives as it would on return from sign-in.
        controller.pause().stop()
        Account.signUp()
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        controller.restart().resume()
        assertTrue(idleUntil { confirm()?.view != null })
        // The confirm screen names the bundle chosen before sign-in, not the first bundle.
        assertEquals("Premium (annual)", confirm()!!.requireView().findViewById<TextView>(R.id.title).text.toString())
    }
}
