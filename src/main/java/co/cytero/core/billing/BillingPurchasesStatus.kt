/*
 * Models the states of a purchase flow as a closed hierarchy, so an exhaustive when must handle
 * every case. Initiated and Purchased carry price and currency, and both Success subtypes also
 * carry purchase data and the originating request. Failed and Cancelled carry no data, and
 * Consumed carries only a token.
 */
package co.cytero.core.billing

import co.cytero.videoapp.services.purchase.PurchaseService

sealed class BillingPurchasesStatus {

    data class Initiated(
        val price: Double,
        val currency: String,
        val bundleId: String,
        val paymentFrequency: String
    ) : BillingPurchasesStatus()

    /**
     * These shared fields let callers read the data, request, bundle and frequency without
     * checking whether the result is Restored or Purchased.
     */
    sealed class Success : BillingPurchasesStatus() {
        abstract val data: PurchaseData
        abstract val request: PurchaseService.PurchaseRequest
        abstract val bundleId: String
        abstract val paymentFrequency: String

        data class Restored(
            override val data: PurchaseData,
            override val bundleId: String,
            override val paymentFrequency: String,
            override val request: PurchaseService.PurchaseRequest
        ) : Success()

        data class Purchased(
            override val data: PurchaseData,
            val price: Double,
            val currency: String,
            override val bundleId: String,
            override val paymentFrequency: String,
            override val request: PurchaseService.PurchaseRequest
        ) : Success()
    }

    sealed class Failed : BillingPurchasesStatus() {
        object Disconnected : Failed()
        object Generic : Failed()
    }

    object Cancelled : BillingPurchasesStatus()

    data class Consumed(val token: String) : BillingPurchasesStatus()
}
