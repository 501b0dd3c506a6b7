/*
 * Implements the billing contract on Google Play Billing through a single BillingClient that
 * starts connecting as soon as the repository is constructed. The client's callback APIs are
 * bridged into suspend functions with suspendCoroutine, and product details are turned into domain
 * products priced by the formattedPrice extension. A purchase first launches the billing flow and
 * then suspends on purchaseUpdates, the shared flow that the client's purchases-updated listener
 * feeds; that flow is the only state the listener and purchase share. Acknowledge and consume
 * always return a success Result, so a rejected request shows up as false inside it rather than as
 * a failed Result.
 */
package tv.powr.core.data.billing.repository

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import timber.log.Timber
import tv.powr.core.data.billing.model.Product
import tv.powr.core.data.billing.model.ProductType
import tv.powr.core.data.billing.model.Purchase
import com.android.billingclient.api.Purchase as GooglePurchase

class GoogleBillingRepository @Inject constructor(
    private val application: Application
) : BillingRepository {

    /**
     * The purpose of this class is to hold billing update data in a SharedFlow for
     * use with checks and comparisons.
     */
    sealed class PurchaseUpdateEvent {
        data class Success(val purchase: GooglePurchase) : PurchaseUpdateEvent()
        data class Failure(val billingResult: BillingResult) : PurchaseUpdateEvent()
        data object Cancelled : PurchaseUpdateEvent()
    }

    /**
     * With no replay, only a collector that is already waiting in purchase sees an event, and
     * events emitted while nobody collects are lost. The single extra buffer slot with DROP_OLDEST
     * means tryEmit from the listener never suspends or fails; if a collector lags, the oldest
     * buffered event is discarded.
     */
    private val purchaseUpdates = MutableSharedFlow<PurchaseUpdateEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Built during construction, so the listener is registered and the connection attempt starts
     * before any method is called.
     */
    private var billingClient = buildBillingClient()

    override val isEnabled: Boolean = true

    /**
     * A failed query stays a failure, and an empty productIds list fails inside queryProducts. On
     * success, any details without a formatted price are dropped, so the list can be shorter than
     * productIds. For example, two ids where one subscription has only discounted offers yield one
     * Product.
     */
    override suspend fun getProducts(productType: ProductType, productIds: List<String>) =
        queryProducts(productIds, productType.toBilling()).map {
            it.mapNotNull {
                val price = it.formattedPrice ?: return@mapNotNull null
                Product(it.productId, productType, price)
            }
        }

    override suspend fun purchase(
        activity: Activity,
        productId: String,
        productType: ProductType
    ): Result<Purchase> {
        // Start the flow and get the result immediately.
        // This doesn't wait for the user to finish the purchase.
        val startFlowResult = purchase(activity, productType.toBilling(), productId)
        // Null means the single-product details query failed or returned nothing, so no billing
        // flow was launched and there is nothing to wait for.
        if (startFlowResult == null) return Result.failure(Throwable("Internal Error"))

        // Get the next event from the purchaseUpdates flow that affects `productId`.
        // This correctly waits for the user to complete the purchase.
        val flowResult = purchaseUpdates.first { event ->
            when (event) {
                is PurchaseUpdateEvent.Success -> event.purchase.products.contains(productId)
                is PurchaseUpdateEvent.Failure -> true
                // Failure and Cancelled carry no product id, so any such event ends the wait, even
                // one caused by another purchase; a Success for a different product is skipped and
                // the wait continues.
                PurchaseUpdateEvent.Cancelled -> true
            }
        }

        // Handle the event that was finally received.
        return when (flowResult) {
            is PurchaseUpdateEvent.Success ->
                if (flowResult.purchase.purchaseState == GooglePurchase.PurchaseState.PURCHASED) {
                    Result.success(
                        Purchase(
                            flowResult.purchase.purchaseToken,
                            flowResult.purchase.originalJson,
                            flowResult.purchase.signature,
                        )
                    )
                } else {
                    // Only PURCHASED counts as success. Because pending one-time purchases are
                    // enabled on the client, a purchase can arrive in another state, such as
                    // pending, and it ends here as a failure naming that state.
                    val state = flowResult.purchase.purchaseState
                    Result.failure(Exception("Purchase of $productId not completed (state=$state)"))
                }

            is PurchaseUpdateEvent.Failure -> {
                // Only response code 7 gets its own message; every other failure code is reported
                // with the generic Error text.
                val message =
                    if (flowResult.billingResult.responseCode == 7) "Item already owned"
                    else "Error"
                Result.failure(Exception("Purchase failed: $message"))
            }

            PurchaseUpdateEvent.Cancelled -> Result.failure(Exception("Purchase was cancelled"))

        }
    }

    /**
     * The Boolean inside comes from isSuccess on the client's response, so the Result itself is
     * never a failure.
     */
    override suspend fun acknowledge(token: String) = Result.success(acknowledgePurchase(token))

    override suspend fun consume(token: String) = Result.success(consumePurchase(token))

    private fun buildBillingClient(): BillingClient {
        // Turns each update into events on purchaseUpdates. An OK result emits one Success per
        // purchase, or nothing if the list is null. A user cancel emits a single Cancelled, and
        // any other code emits a Failure carrying the full result.
        val purchaseUpdatesListener = PurchasesUpdatedListener { billingResult, purchases ->

            when (billingResult.responseCode) {

                BillingClient.BillingResponseCode.OK ->
                    purchases?.forEach {
                        purchaseUpdates.tryEmit(PurchaseUpdateEvent.Success(it))
                    }

                BillingClient.BillingResponseCode.USER_CANCELED ->
                    purchaseUpdates.tryEmit(PurchaseUpdateEvent.Cancelled)

                else ->
                    purchaseUpdates.tryEmit(PurchaseUpdateEvent.Failure(billingResult))
            }
            // Logs only codes that isSuccess rejects, so an already-owned item is emitted as a
            // Failure but is not logged.
            if (billingResult.isError())
                Timber.e("Purchase Error: ${billingResult.debugMessage}")
        }

        // Pending one-time purchases are allowed here, which is why purchase has to check
        // purchaseState before reporting success.
        return BillingClient.newBuilder(application)
            .setListener(purchaseUpdatesListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .enableAutoServiceReconnection()
            .build()
            .also {
                // Connects once here; after that the auto reconnection restores a dropped connection
                // when the next call is made.
                it.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.isError())
                            Timber.e("Billing Setup Error: ${billingResult.debugMessage}")
                    }

                    override fun onBillingServiceDisconnected() = Unit
                })
            }
    }

    /**
     * Resolves with the client's purchases of the given type, or an empty list on any non-OK
     * response, so an error looks the same as having no purchases.
     */
    private suspend fun queryPurchases(type: String): List<GooglePurchase> {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(purchases)
                } else continuation.resume(emptyList())
            }
        }
    }

    /**
     * All ids go into one request. An OK response yields whatever details the client returns,
     * which may leave out unknown ids; any other response becomes a failure carrying the client's
     * debug message.
     */
    private suspend fun queryProducts(products: List<String>, type: String): Result<List<ProductDetails>> {
        // Early exit if the list is empty
        if (products.isEmpty()) {
            return Result.failure(IllegalArgumentException("Product list must not be empty"))
        }

        val paramsList = products.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductType(type)
                .setProductId(productId)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(paramsList)
            .build()

        // The callback resumes exactly once in each branch, which suspendCoroutine requires.
        return suspendCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(params) { result, queryResult ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK)
                    continuation.resume(Result.success(queryResult.productDetailsList))
                else
                    continuation.resume(Result.failure(Exception(result.debugMessage)))
            }
        }
    }

    /**
     * Returns null when the details query fails or finds nothing. Otherwise it returns the
     * client's immediate launch result, which does not carry the user's purchase outcome.
     */
    private suspend fun purchase(activity: Activity, productType: String, productId: String): BillingResult? {
        val productDetails = queryProducts(listOf(productId), productType).getOrNull()?.firstOrNull() ?: return null

        // Create and add the first param to the list
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)

        if (productType == BillingClient.ProductType.SUBS) {
            // The first entry of subscriptionOfferDetails supplies the offer token, so the order
            // of that list decides the plan that is bought. When the list is null, no offer token
            // is set.
            val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
            offerToken?.let { productDetailsParams.setOfferToken(it) }
        }

        return billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams.build()))
                .build()
        )
    }

    /**
     * Resumes with isSuccess, so USER_CANCELED and ITEM_ALREADY_OWNED responses also come back as
     * true.
     */
    private suspend fun acknowledgePurchase(token: String) = suspendCoroutine { continuation ->
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
            continuation.resume(it.isSuccess())
        }
    }

    /**
     * Like acknowledgePurchase, this maps the response through isSuccess, and the purchase token
     * from the consume callback is ignored.
     */
    private suspend fun consumePurchase(token: String) = suspendCoroutine { continuation ->
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        billingClient.consumeAsync(consumeParams) { billingResult, _ ->
            continuation.resume(billingResult.isSuccess())
        }
    }
}

// A user cancel or an already owned item is not treated as a failure.
fun BillingResult.isSuccess(): Boolean =
    responseCode in listOf(
        BillingClient.BillingResponseCode.OK,
        BillingClient.BillingResponseCode.USER_CANCELED,
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
    )

/**
 * True for every code except OK, USER_CANCELED and ITEM_ALREADY_OWNED; both the purchase listener
 * and the setup callback use it to decide whether to log.
 */
fun BillingResult.isError(): Boolean = !this.isSuccess()

/**
 * Null for any product type other than INAPP or SUBS, and a null price makes getProducts drop the
 * product.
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
                    // Skips offers that isDiscounted flags and prices from the first pricing phase
                    // of the first remaining offer. For example, offers [offerId "promo", offerId
                    // null with a first phase of 4.99] give the 4.99 phase's text; an empty list,
                    // only discounted offers, or no phases give null.
                    offerDetails.firstOrNull { !it.isDiscounted() }?.let { firstOffer ->
                        firstOffer.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                    }
                }
            }
        } else {
            null
        }
    }

/**
 * The when has no else branch, so it must be exhaustive, and a new ProductType will not compile
 * until it gets a mapping here.
 */
fun ProductType.toBilling(): String = when (this) {
    ProductType.OneTimePurchase -> BillingClient.ProductType.INAPP
    ProductType.Subscription -> BillingClient.ProductType.SUBS
}

/**
 * Any offer with an offerId counts as discounted, so only offers whose offerId is null are used
 * for the displayed subscription price.
 */
fun ProductDetails.SubscriptionOfferDetails.isDiscounted(): Boolean =
    offerId != null
