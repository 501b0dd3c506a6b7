package tv.powr.core.data.billing.repository

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import tv.powr.core.data.billing.model.ProductType

// A user cancel or an already owned item is not treated as a failure.
fun BillingResult.isSuccess(): Boolean =
    responseCode in listOf(
        BillingClient.BillingResponseCode.OK,
        BillingClient.BillingResponseCode.USER_CANCELED,
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
    )

/**
 * Since cancel and already owned count as success, this is true only for the other response codes.
 */
fun BillingResult.isError(): Boolean = !this.isSuccess()

/**
 * One-time products use their single offer price. Subscriptions use the first pricing phase of the
 * first offer without an offerId. Any other type, or no such offer, gives null.
 */
val ProductDetails.formattedPrice: String?
    get() {
        return if (productType == BillingClient.ProductType.INAPP) {
            oneTimePurchaseOfferDetails?.formattedPrice
        } else if (productType == BillingClient.ProductType.SUBS) {
            subscriptionOfferDetails?.let { offerDetails ->
                if (offerDetails.isEmpty()) {
                    null
                } else {
                    offerDetails.firstOrNull { !it.isDiscounted() }?.let { firstOffer ->
                        firstOffer.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                    }
                }
            }
        } else {
            null
        }
    }

fun ProductType.toBilling(): String = when (this) {
    ProductType.OneTimePurchase -> BillingClient.ProductType.INAPP
    ProductType.Subscription -> BillingClient.ProductType.SUBS
}

/**
 * Any offer with an offerId counts as discounted and is skipped when pricing.
 */
fun ProductDetails.SubscriptionOfferDetails.isDiscounted(): Boolean =
    offerId != null
