/*
 * Wraps the Play billing client behind the Billing interface and turns its callbacks into RxJava
 * streams. A BehaviorSubject holds the connection state and drives a reconnect loop with a delay
 * and a limit on attempts, started in init. Purchase requests go through a subject, are paired
 * with the current state, and either restore an existing purchase or launch the billing flow. The
 * client's update listener feeds successful purchases into a stream joined with the last fetched
 * SKU details and request. Purchase and consume outcomes are pushed to purchaseStatus, and
 * getPurchases waits for a settled connection and merges subscription and one-time purchases.
 */
package co.cytero.tvapp.core.billing

import android.content.Context
import co.cytero.core.api.model.Subscription
import co.cytero.core.billing.Billing
import co.cytero.core.billing.BillingPurchasesStatus
import co.cytero.core.billing.PurchaseData
import co.cytero.core.data.platform.NetworkConnectionSource
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.Singles
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.services.purchase.PurchaseService
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import tv.powr.logger.Log

class BillingSystem(
    context: Context,
    private val networkConnectionSource: NetworkConnectionSource,
    private val disposables: GlobalDisposable
) : Billing {

    /**
     * Replays the latest connection state to new subscribers, so getPurchases and the request
     * stream see the current state at once; it receives no value before init runs.
     */
    private val billingState: BehaviorSubject<BillingState> = BehaviorSubject.create()
    /**
     * Carries each purchase request; it feeds both the purchase pipeline and, through
     * withLatestFrom, the matching of purchase updates to the latest request.
     */
    private val request = PublishSubject.create<PurchaseService.PurchaseRequest>()
    /**
     * Holds the SKU details fetched by buyPurchase, so a later purchase update can read its price
     * and currency.
     */
    private val skuDetails = PublishSubject.create<SkuDetails>()
    private val successPurchases = PublishSubject.create<List<Purchase>>()

    /**
     * Runs when the billing flow ends; only the OK case goes on to the success stream, and every
     * other branch reports a status at once.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {  // billing response ok
                successPurchases.onNext(purchases.orEmpty())
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> { // user close purchase dialog
                purchaseStatus.onNext(BillingPurchasesStatus.Cancelled)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                purchaseStatus.onNext(BillingPurchasesStatus.Failed.Disconnected)
            }
            else -> { // any other response is reported as a generic failure
                // The level check keeps the log message from being built when level-3 logging is
                // off; the same guard is used throughout.
                if (Log.level <= 3) {
                    Log.log(3, "message" to "onPurchasesUpdated: ${billingResult.debugMessage} responseCode: ${billingResult.responseCode}, purchases: $purchases")
                }
                purchaseStatus.onNext(BillingPurchasesStatus.Failed.Generic)
            }
        }
    }

    /**
     * A setup result other than OK becomes Error, which the reconnect loop ignores, so only a real
     * disconnect triggers another attempt.
     */
    private val billingStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            billingState.onNext(
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> BillingState.Connected
                    else -> BillingState.Error
                }
            )
        }

        override fun onBillingServiceDisconnected() {
            billingState.onNext(BillingState.Disconnected)
        }
    }

    /**
     * Must be built before init, because the reconnect loop's first emission calls startConnection
     * while init is running.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(purchaseUpdateListener)
        .enablePendingPurchases()
        .build()

    override fun purchase(request: PurchaseService.PurchaseRequest) {
        this.request.onNext(request)
    }

    /**
     * Falls back to false when the connectivity stream errors, so an error there becomes
     * BillingError.Disconnected, not an upstream failure.
     */
    override fun getPurchases(): Single<List<PurchaseData>> {
        return networkConnectionSource.isConnected()
            .firstOrError()
            .onErrorReturn { false }
            .flatMap { isConnected ->
                if (isConnected) {
                    // Skips Connecting and waits for the first settled state, so a call made
                    // during setup resolves only after onBillingSetupFinished; both Error and
                    // Disconnected count as not connected.
                    billingState
                        .filter { it != BillingState.Connecting }
                        .map { it == BillingState.Connected }
                        .take(1)
                        .single(false)
                        .flatMap { isConnected ->
                            if (isConnected) {
                                // Runs both queries and joins their lists, subscriptions first; if
                                // either query fails, the whole Single fails.
                                Singles.zip(
                                    queryPurchase(BillingClient.SkuType.SUBS),
                                    queryPurchase(BillingClient.SkuType.INAPP)
                                ) { first, second ->
                                    first + second
                                }
                            } else {
                                Single.error(BillingError.Disconnected)
                            }
                        }
                } else {
                    Single.error(BillingError.Disconnected)
                }
            }
    }

    /**
     * The result is only logged; no status is emitted, so callers cannot see whether
     * acknowledgement failed.
     */
    override fun acknowledgePurchase(token: String) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            if (Log.level <= 3) {
                Log.log(3, "message" to "acknowledgePurchase, response code: ${billingResult.responseCode}")
            }
        }
    }

    /**
     * Emits Consumed only on success; any other response code is just logged.
     */
    override fun consumePurchase(token: String) {
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build()

        billingClient.consumeAsync(consumeParams) { result, _ ->
            if (Log.level <= 3) {
                Log.log(3, "message" to "consumePurchase, response code: ${result.responseCode}")
            }
            if (result.responseCode == BillingClient.BillingResponseCode.OK ||
                // ITEM_ALREADY_OWNED is treated as a successful consume as well
                result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            ) {
                purchaseStatus.onNext(BillingPurchasesStatus.Consumed(token))
            }
        }
    }

    /**
     * Fixed at true; this implementation never reports billing as disabled.
     */
    override val isEnabled: Boolean = true
    /**
     * A PublishSubject, so subscribers get only statuses emitted after they subscribe.
     */
    override val purchaseStatus: PublishSubject<BillingPurchasesStatus> = PublishSubject.create()

    init {
        /*
            Billing connection requests are throttled: after a disconnect the client reconnects
            only after a delay, and the total number of connection attempts is limited.
        */
        disposables.plusAssign(
            billingState
                .distinctUntilChanged()
                .filter { it == BillingState.Disconnected }
                .delay(MAX_CONNECTION_FAILURE_SECONDS, TimeUnit.SECONDS)
                .startWith(BillingState.Disconnected) // initialize
                .take(MAX_CONNECTION_FAILURE_COUNT)
                .subscribeNoErrors {
                    // Connecting is published before startConnection, so getPurchases waits for
                    // the result instead of reading a stale state.
                    billingState.onNext(BillingState.Connecting)
                    this.billingClient.startConnection(billingStateListener)
                }
        )

        // withLatestFrom reads the state at the moment of the request without waiting for it;
        // switchMap cancels an unfinished purchase when a new request arrives.
        disposables.plusAssign(
            request
                .withLatestFrom(billingState) { a, b -> a to b }
                .switchMap { pair ->
                    val request = pair.first
                    if (pair.second == BillingState.Connected) {
                        makePurchase(request)
                            .onErrorReturn {
                                // Errors are turned into statuses, so one failed purchase does not
                                // end the stream.
                                if (it is BillingError.Disconnected) BillingPurchasesStatus.Failed.Disconnected
                                else BillingPurchasesStatus.Failed.Generic
                            }
                    } else {
                        // A request made while not Connected fails at once and does not wait for a
                        // reconnect.
                        Observable.just(BillingPurchasesStatus.Failed.Disconnected)
                    }
                }
                .subscribeNoErrors(purchaseStatus)
        )

        // Purchases that arrive before both skuDetails and request have emitted are dropped by
        // withLatestFrom.
        disposables.plusAssign(
            successPurchases
                .withLatestFrom(skuDetails, request) { purchases: List<Purchase>, skuDetail: SkuDetails, purchaseRequest: PurchaseService.PurchaseRequest ->
                    Triple(purchases, skuDetail, purchaseRequest)
                }
                .subscribeNoErrors { (purchases, skuDetail, purchaseRequest) ->
                    purchases.find { it.skus.contains(purchaseRequest.sku) && skuDetail.sku == purchaseRequest.sku }?.let { purchase ->
                        purchaseStatus.onNext(
                            BillingPurchasesStatus.Success.Purchased(
                                data = mapToPurchaseData(purchase),
                                price = skuDetail.priceAmountMicros / 1000_000.0,
                                currency = skuDetail.priceCurrencyCode,
                                bundleId = purchaseRequest.bundleId,
                                paymentFrequency = purchaseRequest.paymentFrequency,
                                request = purchaseRequest
                            )
                        )
                    }
                }
        )
    }

    /**
     * If the user already owns the SKU, a Restored status is returned and no billing flow is
     * launched.
     */
    private fun makePurchase(request: PurchaseService.PurchaseRequest): Observable<BillingPurchasesStatus> {
        val skuType = getItemType(request.paymentFrequency)
        return queryPurchase(skuType)
            .flatMap { purchasedItems ->
                if (purchasedItems.find { it.sku == request.sku } == null) {
                    buyPurchase(skuType = skuType, request = request)
                } else {
                    restorePurchase(request = request, purchase = purchasedItems.first { it.sku == request.sku })
                }
            }
            .toObservable()
    }

    /**
     * Publishes the details before launching the flow, so the success stream can price the
     * purchase when the listener fires.
     */
    private fun buyPurchase(skuType: String, request: PurchaseService.PurchaseRequest): Single<BillingPurchasesStatus> {
        return getSkuDetails(skuType = skuType, skuId = request.sku)
            .doOnSuccess(skuDetails::onNext)
            .flatMap { skuDetail: SkuDetails ->
                val billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setObfuscatedAccountId(request.bundleId)
                    .setSkuDetails(skuDetail)
                    .build()

                if (Log.level <= 3) {
                    Log.log(3, "message" to "purchaseSubscription: start to show subscription screen")
                }

                // Launching only opens the purchase screen; its final result comes later through
                // purchaseUpdateListener.
                val billingResult = this@BillingSystem.billingClient.launchBillingFlow(request.activity.activity, billingFlowParams)

                if (Log.level <= 3) {
                    Log.log(3, "message" to "launchBillingFlow: ${billingResult.debugMessage} responseCode: ${billingResult.responseCode}")
                }

                when (billingResult.responseCode) {
                    // Initiated means the screen opened, not that the user paid.
                    BillingClient.BillingResponseCode.OK -> Single.just(
                        BillingPurchasesStatus.Initiated(
                            price = skuDetail.priceAmountMicros / 1000_000.0,
                            currency = skuDetail.priceCurrencyCode,
                            bundleId = request.bundleId,
                            paymentFrequency = request.paymentFrequency
                        )
                    )
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> Single.error(BillingError.Disconnected)
                    else -> Single.error(BillingError.Failed)
                }
            }
    }

    /**
     * Bridges the async query into a Single for one SKU; an OK response with an empty list fails
     * with BillingError.Failed.
     */
    private fun getSkuDetails(
        skuType: String,
        skuId: String
    ): Single<SkuDetails> {
        return Single.create<SkuDetails> { emitter ->
            billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setType(skuType).setSkusList(listOf(skuId))
                    .build()
            )
            { billingResult, skuDetailsList ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        val skuDetail = skuDetailsList?.firstOrNull()
                        if (skuDetail != null) {
                            emitter.onSuccess(skuDetail)
                        } else {
                            emitter.onError(BillingError.Failed)
                        }
                    }
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                        emitter.onError(BillingError.Disconnected)
                    }
                    else ->
                        emitter.onError(BillingError.Failed)
                }
            }
        }
    }

    /**
     * Wraps an existing purchase in a Restored status without calling the billing client.
     */
    private fun restorePurchase(
        request: PurchaseService.PurchaseRequest,
        purchase: PurchaseData
    ): Single<BillingPurchasesStatus> {
        return Single.just(
            BillingPurchasesStatus.Success.Restored(
                data = purchase,
                bundleId = request.bundleId,
                paymentFrequency = request.paymentFrequency,
                request = request
            )
        )
    }

    /**
     * Takes only the first SKU, which is why queryPurchase drops purchases with more than one.
     */
    private fun mapToPurchaseData(purchase: Purchase): PurchaseData {
        return PurchaseData(
            sku = purchase.skus.first(),
            originalJson = purchase.originalJson,
            signature = purchase.signature,
            token = purchase.purchaseToken,
            isAcknowledged = purchase.isAcknowledged
        )
    }

    /**
     * An OK response with no purchases gives an empty list; purchases with several SKUs are
     * reported to Crashlytics and left out, not failed.
     */
    private fun queryPurchase(type: String): Single<List<PurchaseData>> {
        return Single.create<List<PurchaseData>> { emitter ->
            billingClient.queryPurchasesAsync(type) { billingResult, purchases ->
                if (Log.level <= 3) {
                    Log.log(3, "message" to "queryPurchase for type: $type, response code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                }
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK ->
                        emitter.onSuccess(
                            purchases
                                .mapNotNull { purchase ->
                                    if (purchase.skus.size > 1) { // only single-sku purchases are supported; others are reported and skipped
                                        val throwable = unsupportedSkusAmount(purchase)
                                        FirebaseCrashlytics.getInstance().recordException(throwable)
                                        null
                                    } else {
                                        mapToPurchaseData(purchase)
                                    }
                                }
                        )
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                        emitter.onError(BillingError.Disconnected)
                    else ->
                        emitter.onError(BillingError.Failed)
                }
            }
        }
    }

    /**
     * Only FREQ_ONE_TIME maps to INAPP; any other frequency, including an unknown one, is treated
     * as a subscription.
     */
    private fun getItemType(paymentFrequency: String): String {
        return if (Subscription.FREQ_ONE_TIME == paymentFrequency) {
            BillingClient.SkuType.INAPP
        } else {
            BillingClient.SkuType.SUBS
        }
    }

    /**
     * Connecting exists only between startConnection and its callback; Error is never followed by
     * an automatic reconnect.
     */
    private enum class BillingState {
        Connected,
        Disconnected,
        Connecting,
        Error
    }

    /**
     * Singleton Throwables, so they can travel through Rx error channels and be matched with is
     * checks.
     */
    sealed class BillingError: Throwable() {
        object Failed: BillingError()
        object Disconnected: BillingError()
    }

    companion object {
        /**
         * Used as the delay before each reconnect, in seconds.
         */
        const val MAX_CONNECTION_FAILURE_SECONDS = 10L
        /**
         * Limits total connection attempts, the first one included, through take.
         */
        const val MAX_CONNECTION_FAILURE_COUNT = 10L
        fun unsupportedSkusAmount(purchase: Purchase) = Throwable(
            "$purchase. More then 1 sku were passed, skipping this purchase."
        )
    }
}
