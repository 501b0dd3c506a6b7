/*
 * Forwards subscription calls to the API, running most of them on the io scheduler, and returns
 * their Singles with null entries removed from subscription lists. Bundles come from the cache
 * repository when it holds them; otherwise they are fetched and stored there.
 */
package co.cytero.common.data.subscription

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Subscription
import co.cytero.core.api.model.request.ReceiptRequest
import co.cytero.core.api.model.request.UnsubscribeRequest
import co.cytero.core.api.model.response.PurchasedBundlesResponse
import co.cytero.core.api.model.response.SubscribeResponse
import co.cytero.videoapp.api.CyteroApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class SubscriptionRepository(
    private val mCyteroApi: CyteroApi,
    private val cacheRepository: ICacheRepository
) : ISubscriptionRepository {
    override fun subscribe(receiptRequest: ReceiptRequest): Single<SubscribeResponse> {
        return mCyteroApi.subscribe(receiptRequest)
            .subscribeOn(Schedulers.io())
    }

    override fun unsubscribe(purchaseId: String): Single<Any> {
        return mCyteroApi.unsubscribe(
            UnsubscribeRequest(purchaseId = purchaseId)
        )
            .subscribeOn(Schedulers.io())
    }

    override fun getPurchasedBundles(): Single<PurchasedBundlesResponse> {
        return mCyteroApi.getPurchasedBundles()
            .subscribeOn(Schedulers.io())
    }

    override fun getNonPurchasedSubscriptions(coupon: String?): Single<List<Subscription>> {
        // A null coupon and an empty coupon both use the endpoint without a coupon.
        return if (coupon.isNullOrEmpty()) {
            mCyteroApi.getNonPurchasedSubscriptions()
        } else {
            mCyteroApi.getNonPurchasedSubscriptionsForCoupon(coupon)
        }.map { it.filterNotNull() }
            .subscribeOn(Schedulers.io())
    }

    override fun getBundles(): Single<List<Subscription>> {
        // The Elvis applies to the whole fetch chain, so a cache hit skips both the filter and
        // setBundles; the fetch sets no subscribeOn, so it runs on the scheduler of whoever
        // subscribes.
        return cacheRepository.getBundles()?.let { Single.just(it) } ?: mCyteroApi.getBundles()
            .map { it.filterNotNull() }
            .doOnSuccess { cacheRepository.setBundles(it) }
    }
}
