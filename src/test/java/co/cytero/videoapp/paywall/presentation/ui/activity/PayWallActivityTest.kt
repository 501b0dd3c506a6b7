/*
 * Tests the paywall reached from the phone launcher, and the purchase and restore flows behind it.
 * Before each test the store is set to sell the seed products, and the paywall is taken as the
 * second launched screen once its title has loaded. After each test the store's paid flag is
 * cleared so no purchase carries over to the next test. Results are read from the result code,
 * toasts, purchase statuses and the bundles the backend reports as bought.
 */
package co.cytero.videoapp.paywall.presentation.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.emailAuth.Account.idleUntil
import co.cytero.videoapp.paywall.presentation.ui.view.PayWallPerkView
import co.cytero.videoapp.services.purchase.PurchaseService
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Start

/** M28 the funnel paywall and M29 purchase / restore, from the phone launcher on. */
@RunWith(RobolectricTestRunner::class)
class PayWallActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var payWall: PayWallActivity

    @Before
    fun start() {
        // This must run before the launch so the paywall reads this catalogue with nothing owned
        // yet.
        Account.storeSellsTheBundles()
        // Index 1 is the paywall, the second screen the launcher chain opens.
        payWall = Start.screens(Intent.CATEGORY_LAUNCHER, 2)[1] as PayWallActivity
        // A non-empty title shows the funnel data has loaded before any test reads the screen.
        assertTrue(idleUntil { text(R.id.titleView).isNotEmpty() })
    }

    @After
    fun unpaid() {
        // paidForTests is static, so without this reset one paid test would make the next test's
        // purchase succeed.
        BillingClient.paidForTests = false
    }

    private fun text(id: Int) = payWall.findViewById<TextView>(id).text.toString()

    /**
     * Reads the backend's purchased bundles synchronously. A null item list counts as empty.
     */
    private fun purchasedBundles() = CyteroApplication.getInstance().appComponent
        .provideSubscriptionRepository().getPurchasedBundles().blockingGet().items.orEmpty().map { it.id }

    @Test
    fun showsTheFunnelTitlePerksPriceAndBuyAndCloseCancels() {
        assertEquals("Go Premium", text(R.id.titleView))
        assertEquals("7 day free, then $4.99 per month", text(R.id.priceDescription))
        assertEquals("Start free trial", text(R.id.buyButton))
        val perks = payWall.findViewById<android.view.ViewGroup>(R.id.perksContainer)
        assertEquals(
            listOf("7 Day free trial", "Every movie and series", "Live events and fight nights", "Watch on phone and TV"),
            (0 until perks.childCount).map { (perks.getChildAt(it) as PayWallPerkView).title.toString() }
        )
        payWall.findViewById<android.view.View>(R.id.closeButton).performClick()
        assertTrue(idleUntil { payWall.isFinishing })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payWall).resultCode)
    }

    @Test
    fun aPaidPurchaseEndsOkAndTheBackendGrantsTheBundle() {
        // Signing up first gives a non-anonymous session, which the backend needs before it grants
        // the bundle.
        Account.signUp()
        BillingClient.paidForTests = true
        payWall.findViewById<android.view.View>(R.id.buyButton).performClick()
        assertTrue(idleUntil { payWall.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(payWall).resultCode)
        assertEquals(listOf("bundle-premium"), purchasedBundles())
    }

    @Test
    fun anUnpaidOrUnsyncedPurchaseLeavesThePaywallOpenToTryAgain() {
        val statuses = mutableListOf<PurchaseService.PurchaseStatus>()
        // Statuses are recorded from the subscription on, so the Cancelled that follows the unpaid
        // click is caught.
        CyteroApplication.getInstance().appComponent.providePurchaseService().status.subscribe { statuses += it }
        val buy = payWall.findViewById<android.view.View>(R.id.buyButton)
        buy.performClick()
        // With paidForTests false the store does not pay, so the flow ends as Cancelled and the
        // buy button is enabled again for a retry.
        assertTrue(idleUntil { PurchaseService.PurchaseStatus.Cancelled in statuses })
        assertTrue(buy.isEnabled)
        assertFalse(payWall.isFinishing)

        // Paid in the store, but the backend takes no purchase from an anonymous session.
        BillingClient.paidForTests = true
        buy.performClick()
        // Both the toast and the re-enabled button are awaited, since either one may arrive first.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null && buy.isEnabled })
        assertEquals(payWall.getString(R.string.purchase_not_synchronized), ShadowToast.getTextOfLatestToast())
        assertFalse(payWall.isFinishing)
    }

    @Test
    fun restoreSendsTheStoresPurchasesToTheBackend() {
        // Owned in the store (an unsynced purchase from an anonymous session), then restored once signed in.
        BillingClient.paidForTests = true
        payWall.findViewById<android.view.View>(R.id.buyButton).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() != null })
        Account.signUp()
        // Signing up alone sends nothing: the bundle stays missing until purchases are
        // synchronized.
        assertEquals(emptyList<String>(), purchasedBundles())
        // blockingAwait lets the sync finish before the bundles are read a second time.
        CyteroApplication.getInstance().appComponent.providePurchaseService().synchronizePurchases().blockingAwait()
        assertEquals(listOf("bundle-premium"), purchasedBundles())
    }
}
