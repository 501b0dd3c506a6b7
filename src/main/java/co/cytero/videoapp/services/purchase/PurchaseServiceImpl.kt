/*
 * Keeps app purchases in step with the backend: every successful billing purchase is turned into a
 * receipt request, sent to the subscription repository, then consumed or acknowledged with
 * billing. The init block subscribes to billing.purchaseStatus and republishes outcomes on status,
 * ending each success with a Completed flag that tells whether the server accepted the receipt.
 * Consumable purchases are also saved in consumablePurchasesStorage under their token, so
 * synchronizePurchases can resend them later with their video id. synchronizePurchases rebuilds
 * Restore requests from billing and stored purchases, submits them all, then refreshes
 * lockIconEnabledService.
 */
package co.cytero.videoapp.services.purchase

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.data.subscription.SubscriptionAction
import co.cytero.core.analytics.PurchaseAnalytics
import co.cytero.core.api.model.request.GatewayData
import co.cytero.core.api.model.request.ReceiptRequest
import co.cytero.core.api.model.response.SubscribeResponse
import co.cytero.core.billing.Billing
import co.cytero.core.billing.BillingPurchasesStatus
import co.cytero.core.billing.PurchaseData
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.video.LockIconEnabledService
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.Singles
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.services.purchase.PurchaseService.PurchaseRequest
import co.cytero.videoapp.services.purchase.PurchaseService.PurchaseStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import tv.powr.logger.Log

/**
 * Starts listening to billing status as soon as it is constructed, so it must exist before
 * purchaseItem is first called or early status events are missed.
 */
class PurchaseServiceImpl(
    private val subscriptionRepository: ISubscriptionRepository,
    private val billing: Billing,
    private val consumablePurchasesStorage: ConsumablePurchasesStorage,
    private val disposables: GlobalDisposable,
    private val lockIconEnabledService: LockIconEnabledService,
    analytics: PurchaseAnalytics
) : PurchaseService {

    /**
     * Pairs a billing PurchaseData with the bundle fields the backend needs; the subtype also
     * decides whether a server-accepted purchase is consumed or acknowledged in
     * submitReceiptRequest.
     */
    private sealed class SyncPurchaseRequest {

        abstract val data: PurchaseData
        abstract val bundleId: String
        abstract val planType: String
        abstract val action: SubscriptionAction

        abstract fun toReceiptRequest(): ReceiptRequest

        data class Consumable(
            override val data: PurchaseData,
            override val bundleId: String,
            override val planType: String,
            override val action: SubscriptionAction,
            val videoId: VideoId
        ) : SyncPurchaseRequest() {

            /**
             * Sends the video id as videoUid, which links a consumable receipt to one video.
             */
            override fun toReceiptRequest() = ReceiptRequest(
                bundleId = bundleId,
                planType = planType,
                gatewayData = GatewayData.from(data),
                videoUid = videoId.id,
                action = action.type
            )
        }

        data class NonConsumable(
            override val data: PurchaseData,
            override val bundleId: String,
            override val planType: String,
            override val action: SubscriptionAction
        ) : SyncPurchaseRequest() {

            /**
             * Leaves videoUid out, since a non-consumable purchase is not tied to a video.
             */
            override fun toReceiptRequest() = ReceiptRequest(
                bundleId = bundleId,
                planType = planType,
                gatewayData = GatewayData.from(data),
                action = action.type
            )
        }
    }

    /**
     * A PublishSubject does not replay, so subscribers only receive statuses emitted after they
     * subscribe.
     */
    override val status: PublishSubject<PurchaseStatus> = PublishSubject.create<PurchaseStatus>()

    init {

        // NOTE: Handle and track statuses

        disposables += billing.purchaseStatus
            .ofType(BillingPurchasesStatus.Initiated::class.java)
            .doOnNext { status.onNext(PurchaseStatus.Initiated) }
            .subscribeNoErrors(analytics::trackPurchaseInitiated)

        // Only analytics here; the Completed status is emitted later, once the backend has
        // answered.
        disposables += billing.purchaseStatus
            .ofType(BillingPurchasesStatus.Success.Purchased::class.java)
            .subscribeNoErrors(analytics::trackPurchaseSuccess)

        disposables += billing.purchaseStatus
            .ofType(BillingPurchasesStatus.Failed::class.java)
            .subscribeNoErrors { status.onNext(PurchaseStatus.Failed) }

        disposables += billing.purchaseStatus
            .ofType(BillingPurchasesStatus.Cancelled::class.java)
            .subscribeNoErrors { status.onNext(PurchaseStatus.Cancelled) }

        // NOTE: When there's a consumable purchase, save its data, so we can send it to our backend again later

        disposables += billing.purchaseStatus
            .ofType(BillingPurchasesStatus.Success::class.java)
            .subscribeNoErrors { success ->

                val request = success.request
                // Only consumables are stored, keyed by transaction token, because
                // buildReceiptsToSynchronize can only rebuild a consumable request when it finds a
                // stored video id for its token.
                if (request is PurchaseRequest.Consumable) {
                    consumablePurchasesStorage.store(
                        transactionToken = success.data.token,
                        videoId = VideoId(request.videoId),
                        purchaseData = success.data
                    )
                }
            }

        // NOTE: Summarize purchase

        disposables += billing.purchaseStatus
            .ofType(BillingPurchasesStatus.Success::class.java)
            .switchMap { updateStatus ->

                val request = updateStatus.request
                // The when covers both PurchaseRequest kinds and copies bundle and plan details
                // from the billing success event, always with the Purchase action.
                val receiptRequest = when (request) {

                    is PurchaseRequest.Consumable -> SyncPurchaseRequest.Consumable(
                        data = updateStatus.data,
                        bundleId = updateStatus.bundleId,
                        planType = updateStatus.paymentFrequency,
                        action = SubscriptionAction.Purchase,
                        videoId = VideoId(request.videoId)
                    )
                    is PurchaseRequest.NonConsumable -> SyncPurchaseRequest.NonConsumable(
                        data = updateStatus.data,
                        bundleId = updateStatus.bundleId,
                        planType = updateStatus.paymentFrequency,
                        action = SubscriptionAction.Purchase
                    )
                }

                // Turning errors into false keeps a failed submission from ending the stream, so
                // later purchases are still handled. switchMap drops an unfinished submission when
                // a new Success arrives, and that older purchase then gets no Completed event.
                submitReceiptRequest(receiptRequest)
                    .map { true }
                    .onErrorReturn { false }
                    .toObservable()
            }
            .subscribeNoErrors { status.onNext(PurchaseStatus.Completed(it)) }
    }

    // NOTE: Public methods

    override fun synchronizePurchases(): Completable = buildReceiptsToSynchronize()
        .flatMapCompletable { requests ->

            if (requests.isEmpty()) Completable.complete() else {

                // Every submission swallows its own error, so one rejected receipt does not stop
                // the others; Completable.merge runs them together and completes once all have
                // finished. An empty list completes at once, and the lock icon update still runs.
                requests.map { receiptRequest ->

                    submitReceiptRequest(receiptRequest)
                        .map {}
                        .onErrorReturn {}
                        .ignoreElement()

                }.let { Completable.merge(it) }
            }

        }.let { completable: Completable ->

            // NOTE: Synchronize with the latest information from our backend.

            completable.andThen(
                lockIconEnabledService.update()
            )
        }

    /**
     * Returns at once; the outcome comes back through billing.purchaseStatus and so through
     * status.
     */
    override fun purchaseItem(request: PurchaseService.PurchaseRequest) {
        billing.purchase(request)
    }

    // NOTE: Private methods

    private fun restoreConsumablePurchases(): List<PurchaseData> = consumablePurchasesStorage
        .getPurchasesDataByToken()
        .values.toList()

    /**
     * The zip waits for both billing purchases and backend bundles; an error from either fails the
     * whole Single, so synchronizePurchases fails before any receipt is sent.
     */
    private fun buildReceiptsToSynchronize(): Single<List<SyncPurchaseRequest>> = Singles.zip(
        billing.getPurchases(),
        subscriptionRepository.getBundles()
    ) { purchases, bundles ->

        val bundlesByProductId = bundles.associateBy { it.productId }
        // Stored consumable data is added to what billing reports, so consumable receipts saved
        // earlier are sent again.
        val purchasesData = purchases + restoreConsumablePurchases()
        val videoIdsByPurchaseDataToken: Map<String, VideoId> = consumablePurchasesStorage
            .getVideoIdsByToken()

        // A purchase whose sku matches no bundle productId is skipped.
        purchasesData.mapNotNull { purchaseData ->

            val bundle = bundlesByProductId[purchaseData.sku] ?: return@mapNotNull null

            // Bundles of type "PRODUCT" count as consumables; if no video id is stored for the
            // token, the purchase is dropped because its receipt needs one.
            if ("PRODUCT" == bundle.type) {

                val videoId = videoIdsByPurchaseDataToken[purchaseData.token] ?: return@mapNotNull null
                SyncPurchaseRequest.Consumable(
                    data = purchaseData,
                    bundleId = bundle.id,
                    planType = bundle.paymentFrequency,
                    action = SubscriptionAction.Restore,
                    videoId = videoId
                )
            }
            else {

                // Any other bundle type is restored as a non-consumable, without a video id.
                SyncPurchaseRequest.NonConsumable(
                    data = purchaseData,
                    bundleId = bundle.id,
                    planType = bundle.paymentFrequency,
                    action = SubscriptionAction.Restore
                )
            }
        }
    }

    /**
     * Consuming or acknowledging only happens after the server accepts the receipt, so a failed
     * submission leaves the purchase open with billing to be sent again later.
     */
    private fun submitReceiptRequest(request: SyncPurchaseRequest): Single<SubscribeResponse> = subscriptionRepository
        .subscribe(request.toReceiptRequest())
        .doOnSuccess {

            // NOTE: The purchase has been accepted by the server.
            // We have to consume / acknowledge it.

            if (request.data.isAcknowledged.not()) {

                // Consumables are consumed and everything else is acknowledged. Purchases already
                // marked acknowledged skip both calls.
                if (request is SyncPurchaseRequest.Consumable) {
                    billing.consumePurchase(request.data.token)
                } else {
                    billing.acknowledgePurchase(request.data.token)
                }
            }
        }
        .doOnSuccess {

            // NOTE: Everything went successfully, so we can notify the services / repositories, that rely on this
            // information.

            lockIconEnabledService.notifyBundlePurchased()
            // Logged only once the server has accepted the receipt and billing has been told; a
            // failure is logged in doOnError and still reaches the caller.
            Log.d("Purchase has been synchronized: ${request.bundleId}")
        }
        .doOnError { e ->

            Log.e(
                tab = "Purchase synchronization failed: ${request.bundleId}",
                messageOrThrowable = e
            )
        }
}
