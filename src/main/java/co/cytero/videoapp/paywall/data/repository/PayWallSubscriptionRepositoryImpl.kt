/*
 * Supplies paywall subscriptions cache-first. Stored DTOs are returned when any exist; otherwise
 * they are fetched from the API and written to storage. Either way, the DTO list is mapped to
 * domain entities in one final step.
 */
package co.cytero.videoapp.paywall.data.repository

import co.cytero.common.patterns.Mapper
import co.cytero.common.patterns.Storage
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto
import io.reactivex.Single

internal class PayWallSubscriptionRepositoryImpl(
    private val subscriptionApi: ExternalSubscriptionApi,
    private val subscriptionStorage: Storage<String, SubscriptionDto>,
    private val subscriptionsMapper: Mapper<List<SubscriptionDto>, List<PayWallSubscription>>
) : PayWallSubscriptionRepository {

    override fun getSubscriptions(): Single<List<PayWallSubscription>> {
        // defer reads storage when a subscriber subscribes, not when getSubscriptions is called,
        // so each subscription sees the storage contents at that moment.
        return Single.defer {
            Single.just(subscriptionStorage.getAll().toList())
                .flatMap { cached ->
                    if (cached.isNotEmpty()) {
                        Single.just(cached)
                    } else {
                        subscriptionApi.getSubscriptions().doOnSuccess {
                            // Runs only after a successful fetch, so a failed request writes
                            // nothing to storage and the error reaches the caller.
                            subscriptionStorage += it
                        }
                    }
                }
                .map { subscriptionsMapper.map(it) }
        }
    }
}
