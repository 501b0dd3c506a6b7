/*
 * Reports the start and the success of a store purchase. Both methods copy the same four values
 * from the billing status into their event.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.tracker.Tracker
import co.cytero.core.billing.BillingPurchasesStatus

interface PurchaseAnalytics {

    fun trackPurchaseInitiated(status: BillingPurchasesStatus.Initiated)

    fun trackPurchaseSuccess(status: BillingPurchasesStatus.Success.Purchased)

    class Impl(private val tracker: Tracker) : PurchaseAnalytics {

        override fun trackPurchaseInitiated(status: BillingPurchasesStatus.Initiated) {
            // The status's paymentFrequency goes out as paymentPlan; bundle id, currency and price
            // are copied unchanged.
            tracker.trackEvent(
                Event.PurchaseInitiated(
                    bundleId = status.bundleId,
                    paymentPlan = status.paymentFrequency,
                    currency = status.currency,
                    price = status.price,
                )
            )
        }

        override fun trackPurchaseSuccess(status: BillingPurchasesStatus.Success.Purchased) {
            // Takes only a Purchased success, so other outcomes send no event from here.
            tracker.trackEvent(
                Event.PurchaseSuccess(
                    bundleId = status.bundleId,
                    paymentPlan = status.paymentFrequency,
                    currency = status.currency,
                    price = status.price,
                )
            )
        }
    }
}
