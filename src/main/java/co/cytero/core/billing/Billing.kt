package co.cytero.core.billing

import co.cytero.videoapp.services.purchase.PurchaseService
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The store's billing: purchase flow, owned purchases and their consumption or acknowledgement.
 */
interface Billing {

    val isEnabled: Boolean

    val purchaseStatus: Observable<BillingPurchasesStatus>

    /**
     * The purchases the store holds for this user, subscriptions and one-time products.
     */
    fun getPurchases(): Single<List<PurchaseData>>

    fun purchase(request: PurchaseService.PurchaseRequest)

    fun consumePurchase(token: String)

    fun acknowledgePurchase(token: String)
}
