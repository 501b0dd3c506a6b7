/*
 * Adapts the subscription repository to the paywall's external API. Bundles are fetched, converted
 * to DTOs by the injected list mapper, and subscribed on the IO scheduler.
 */
package co.cytero.di.dependencies.paywall.services

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.patterns.Mapper
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Subscription
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto

import io.reactivex.Single

class SubscriptionApiImpl(
    private val subscriptionsRepo: ISubscriptionRepository,
    private val subscriptionsMapper: Mapper<List<Subscription>, List<SubscriptionDto>>,
    private val schedulers: SchedulersSet
) : ExternalSubscriptionApi {

    /**
     * getBundles() is called at once, but its Single is subscribed on IO. The mapping runs on
     * whatever thread emits, and repository errors pass through unmapped.
     */
    override fun getSubscriptions(): Single<List<SubscriptionDto>> =
        subscriptionsRepo.getBundles()
            .map { subscriptionsMapper.map(it) }
            .subscribeOn(schedulers.io)
}
