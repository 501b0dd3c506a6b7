/*
 * Supplies a mapper for single subscriptions and a list mapper built on whichever
 * Mapper<Subscription, SubscriptionDto> the graph resolves. Neither binding is scoped, so each
 * request gets new mapper objects.
 */
package co.cytero.di.modules.paywall

import co.cytero.common.patterns.Mapper
import co.cytero.core.api.model.Subscription
import co.cytero.di.dependencies.paywall.services.mappers.SubscriptionMapper
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto

import dagger.Module
import dagger.Provides

/**
 * Turns the app's subscriptions into the paywall's DTOs.
 */
@Module
object PayWallSubscriptionMappersModule {

    @Provides
    @JvmStatic
    fun provideSubscriptionMapper(): Mapper<Subscription, SubscriptionDto> = SubscriptionMapper()

    @Provides
    @JvmStatic
    fun provideSubscriptionsMapper(
        subscriptionMapper: Mapper<Subscription, SubscriptionDto>
    ): Mapper<List<Subscription>, List<SubscriptionDto>> =
        object : Mapper<List<Subscription>, List<SubscriptionDto>> {
            // Maps element by element in list order, so the output has the same size as the input.
            // An empty list yields an empty list.
            override fun map(from: List<Subscription>): List<SubscriptionDto> = from.map(subscriptionMapper::map)
        }
}
