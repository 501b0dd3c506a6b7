/*
 * Checks that a subscription bought in the test is listed on Main's subscription screen and can be
 * cancelled there. buyPremium makes the store sell the bundles, opens SubscriptionsActivity, taps
 * the first bundle and confirms with BillingClient's paid flag set. The activity finishing marks
 * the end of the purchase. The test then opens subscriptions from Main's settings, cancels the
 * single item through its dialog, and waits for a canceled status in place of the cancel control.
 * The paid flag is static, so it is cleared after every test.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SubscriptionsActivity
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.emailAuth.Account.idleUntil
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.Start

/** M27 (manage): a bought subscription is listed in Manage and cancelling it marks it canceled. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ManageSubscriptionsFragmentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    @After
    fun unpaid() {
        // Clears the static paid flag so the next test starts with unpaid purchases.
        BillingClient.paidForTests = false
    }

    private fun buyPremium() {
        Account.storeSellsTheBundles()
        val intent = Intent(ApplicationProvider.getApplicationContext(), SubscriptionsActivity::class.java)
        val activity = Robolectric.buildActivity(SubscriptionsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.subscriptionsRecyclerView)
        // idleUntil returns whether the condition was met, so the wait itself is asserted; here it
        // waits for at least one bundle row.
        assertTrue(idleUntil { list.childCount > 0 })
        list.getChildAt(0).performClick()
        val confirm = { activity.supportFragmentManager.findFragmentByTag("CONFIRM_SUBSCRIPTION_TAG")?.view?.findViewById<View>(R.id.confirmButton) }
        assertTrue(idleUntil { confirm()?.isShown == true })
        // The paid flag is set only after the confirm screen shows and just before the confirm
        // tap, so this purchase is the one that succeeds.
        BillingClient.paidForTests = true
        confirm()!!.performClick()
        assertTrue(idleUntil { activity.isFinishing })
    }

    @Test
    fun cancellingABoughtSubscriptionMarksItCanceled() {
        Start.screens(Intent.CATEGORY_LAUNCHER, 1)
        Account.signUp()
        buyPremium()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.showSubscriptionScreenFromSettings()
        // A lambda, so each call looks the list up again; the list may not exist when Main is
        // first built.
        val purchased = { main.findViewById<RecyclerView>(R.id.subscriptions) }
        assertTrue(idleUntil { purchased()?.childCount == 1 })
        val item = purchased().getChildAt(0)
        assertEquals("Premium", item.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(item.findViewById<View>(R.id.cancel_container).isShown)
        item.findViewById<View>(R.id.cancel).performClick()
        // Cancelling asks first in an AlertDialog, and its positive button confirms the cancel.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is AlertDialog })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { purchased().getChildAt(0)?.findViewById<View>(R.id.status)?.isShown == true })
        val status = purchased().getChildAt(0).findViewById<TextView>(R.id.status).text.toString()
        // Compared by prefix, since the status may carry more text after the canceled label; the
        // actual status is the failure message.
        assertTrue(status, status.startsWith(main.getString(R.string.sub_canceled)))
        assertFalse(purchased().getChildAt(0).findViewById<View>(R.id.cancel_container).isShown)
    }
}
