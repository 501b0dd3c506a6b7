package co.cytero.videoapp.services.purchase

import co.cytero.core.util.ActivityHolder
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Buys bundles through the store and registers the purchases with the backend.
 */
interface PurchaseService {

    /**
     * Purchase progress; Completed comes once the backend has answered for the purchase.
     */
    val status: Observable<PurchaseStatus>

    /**
     * Starts the store's purchase flow; the outcome arrives through [status].
     */
    fun purchaseItem(request: PurchaseRequest)

    /**
     * Sends the store's purchases (restore) to the backend again.
     */
    fun synchronizePurchases(): Completable

    sealed class PurchaseStatus {
        object Initiated : PurchaseStatus()
        object Failed : PurchaseStatus()
        object Cancelled : PurchaseStatus()

        /**
         * The store purchase went through; isSynchronized tells whether the backend accepted it.
         */
        data class Completed(val isSynchronized: Boolean) : PurchaseStatus()
    }

    /**
     * sku is the store product id, bundleId the backend bundle, paymentFrequency its plan.
     */
    sealed class PurchaseRequest {
        abstract val activity: ActivityHolder
        abstract val sku: String
        abstract val bundleId: String
        abstract val paymentFrequency: String

        /**
         * A one-time product bought for one video.
         */
        data class Consumable(
            override val activity: ActivityHolder,
            override val sku: String,
            override val bundleId: String,
            override val paymentFrequency: String,
            val videoId: String
        ) : PurchaseRequest()

        data class NonConsumable(
            override val activity: ActivityHolder,
            override val sku: String,
            override val bundleId: String,
            override val paymentFrequency: String
        ) : PurchaseRequest()
    }
}
