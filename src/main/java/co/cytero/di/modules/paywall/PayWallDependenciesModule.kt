/*
 * Adapts app-side services to the paywall dependency interfaces. The subscription API wraps the
 * subscription repository, the schedulers and a mapper from core Subscription lists to
 * SubscriptionDto lists, which comes from the included mappers module. Neither binding is scoped,
 * so each injection builds a new wrapper.
 */
package co.cytero.di.modules.paywall

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.patterns.Mapper
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Subscription
import co.cytero.di.dependencies.paywall.services.FunnelProviderImpl
import co.cytero.di.dependencies.paywall.services.SubscriptionApiImpl
import co.cytero.videoapp.data.DataProvider
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider

import dagger.Module
import dagger.Provides

@Module(
    includes = [
        PayWallSubscriptionMappersModule::class
    ]
)
object PayWallDependenciesModule {

    @Provides
    @JvmStatic
    fun provideSubscriptionApi(
        subscriptionsRepo: ISubscriptionRepository,
        subscriptionsMapper: Mapper<List<Subscription>, List<SubscriptionDto>>,
        schedulers: SchedulersSet
    ): ExternalSubscriptionApi {
        return SubscriptionApiImpl(subscriptionsRepo, subscriptionsMapper, schedulers)
    }

    @Provides
    @JvmStatic
    fun provideFunnelService(): ExternalFunnelProvider {
        // Throws at injection time if the consumer's funnel is still null, so this binding must be
        // resolved only after the funnel has been set on the data provider.
        val funnel = DataProvider.getInstance().consumer.funnel
                ?: throw IllegalStateException("Funnel should be initialized")
        return FunnelProviderImpl(
            funnel
        )
    }
}
