/*
 * Supplies the paywall's subscription repository and the chain of mappers behind it. The trial
 * mapper feeds the single-record mapper, and the list mapper applies that mapper to each record.
 * The repository receives the list mapper together with the app's subscription API and an
 * in-memory store. No provider method here is scoped, so each request builds a fresh object,
 * including a fresh store.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository

import co.cytero.common.patterns.Mapper
import co.cytero.common.patterns.Storage
import co.cytero.videoapp.paywall.data.mappers.SubscriptionDtoMapper
import co.cytero.videoapp.paywall.data.mappers.TrialDurationMapper
import co.cytero.videoapp.paywall.data.repository.PayWallSubscriptionRepositoryImpl
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import co.cytero.videoapp.paywall.domain.entities.TrialDuration
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto
import dagger.Module
import dagger.Provides

@Module
object PayWallSubscriptionRepositoryModule {

    @Provides
    @JvmStatic
    fun providePayWallRepository(
        subscriptionApi: ExternalSubscriptionApi,
        storage: Storage<String, SubscriptionDto>,
        subscriptionsMapper: Mapper<List<SubscriptionDto>, List<PayWallSubscription>>
    ): PayWallSubscriptionRepository =
        PayWallSubscriptionRepositoryImpl(subscriptionApi, storage, subscriptionsMapper)

    /**
     * Keyed by bundle id.
     */
    @Provides
    @JvmStatic
    fun providePayWallStorage(): Storage<String, SubscriptionDto> = Storage.InMemory { it.id }

    @Provides
    @JvmStatic
    fun provideSubscriptionDtoMapper(
        trialDurationMapper: Mapper<SubscriptionDto, TrialDuration>
    ): Mapper<SubscriptionDto, PayWallSubscription> = SubscriptionDtoMapper(trialDurationMapper)

    @Provides
    @JvmStatic
    fun provideSubscriptionsDtoMapper(
        subscriptionMapper: Mapper<SubscriptionDto, PayWallSubscription>
    ): Mapper<List<SubscriptionDto>, List<PayWallSubscription>> =
        object : Mapper<List<SubscriptionDto>, List<PayWallSubscription>> {
            // Keeps order and length: the n-th domain subscription comes from the n-th record, and
            // an empty list maps to an empty list.
            override fun map(from: List<SubscriptionDto>): List<PayWallSubscription> =
                from.map(subscriptionMapper::map)
        }

    /**
     * Takes no inputs, and each call returns a new TrialDurationMapper.
     */
    @Provides
    @JvmStatic
    fun provideTrialDurationMapperMapper(): Mapper<SubscriptionDto, TrialDuration> = TrialDurationMapper()
}
