/*
 * Builds paywall data for the funnel's bundle. It picks the repository subscription whose id
 * equals the funnel's bundle id, turns its trial duration and the funnel's perk names into perks
 * through PerksService, and wraps them with the funnel title. Both getSubscription and purchase go
 * through that same lookup. Purchase status and video id are passed straight through from their
 * sources.
 */
package co.cytero.videoapp.paywall.domain.interactor.impl

import co.cytero.core.util.ActivityHolder
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo
import co.cytero.videoapp.paywall.domain.interactor.PayWallInteractor
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository
import co.cytero.videoapp.paywall.domain.services.PerksService
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider
import co.cytero.videoapp.services.purchase.PurchaseService
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

internal class PayWallInteractorImpl(
    private val subscriptionRepository: PayWallSubscriptionRepository,
    private val videoRepository: PayWallVideoRepository,
    private val perksService: PerksService,
    private val purchaseService: PurchaseService,
    private val funnelProvider: ExternalFunnelProvider
) : PayWallInteractor {
    /**
     * Read once at construction, so every getPurchaseStatus call returns this same Observable
     * instance.
     */
    private val status = purchaseService.status

    override fun getPurchaseStatus(): Observable<PurchaseService.PurchaseStatus> = status

    /**
     * Perks are built only after a subscription has matched, and the funnel title is read at the
     * moment the perks arrive.
     */
    override fun getSubscription(): Maybe<PayWallSubscriptionInfo> =
        getMatchedFunnelSubscription()
            .flatMap { payWallSubscription ->
                perksService.createPerks(
                    payWallSubscription.trialDuration,
                    funnelProvider.getPerks()
                )
                    .map { perks ->
                        PayWallSubscriptionInfo(
                            funnelProvider.getTitle(),
                            perks,
                            payWallSubscription
                        )
                    }
                    .toMaybe()
            }

    /**
     * If several subscriptions share the bundle id, the first one in list order wins.
     */
    private fun getMatchedFunnelSubscription(): Maybe<PayWallSubscription> =
        subscriptionRepository.getSubscriptions().flatMapMaybe { list ->
            val subscription =
                list.firstOrNull { subscription -> subscription.id == funnelProvider.getBundleId() }
            // Maybe.never, not Maybe.empty: with no match, subscribers get neither a value nor
            // completion, so getSubscription and purchase stay pending.
            if (subscription != null) Maybe.just(subscription) else Maybe.never()
        }

    override fun getVideoId(): Maybe<Int> = videoRepository.getVideoId()

    /**
     * Uses the same lookup, so the Completable never terminates when no subscription id equals the
     * bundle id.
     */
    override fun purchase(activity: ActivityHolder): Completable =
        getMatchedFunnelSubscription()
            .flatMapCompletable { subscription ->
                if (subscription.paymentFrequency.isNotEmpty()) {
                    purchaseService.purchaseItem(
                        PurchaseService.PurchaseRequest.NonConsumable(
                            activity,
                            subscription.productId,
                            subscription.id,
                            subscription.paymentFrequency
                        )
                    )
                }
                Completable.complete()
            }
}
