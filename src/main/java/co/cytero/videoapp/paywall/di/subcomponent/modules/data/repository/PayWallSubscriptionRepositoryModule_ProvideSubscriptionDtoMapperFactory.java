/*
 * Supplies the single-record subscription mapper by passing the trial-duration mapper from its
 * provider into PayWallSubscriptionRepositoryModule.provideSubscriptionDtoMapper. The provider is
 * given at construction and read only inside get(), so nothing is built until a mapper is
 * requested.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository;

import co.cytero.common.patterns.Mapper;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;
import co.cytero.videoapp.paywall.domain.entities.TrialDuration;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayWallSubscriptionRepositoryModule_ProvideSubscriptionDtoMapperFactory implements Factory<Mapper<SubscriptionDto, PayWallSubscription>> {
  private final Provider<Mapper<SubscriptionDto, TrialDuration>> trialDurationMapperProvider;

  public PayWallSubscriptionRepositoryModule_ProvideSubscriptionDtoMapperFactory(Provider<Mapper<SubscriptionDto, TrialDuration>> trialDurationMapperProvider) {
    this.trialDurationMapperProvider = trialDurationMapperProvider;
  }

  /**
   * Each call reads the provider again and wraps the result in a new mapper.
   */
  @Override
  public Mapper<SubscriptionDto, PayWallSubscription> get() {
    return provideSubscriptionDtoMapper(trialDurationMapperProvider.get());
  }

  public static PayWallSubscriptionRepositoryModule_ProvideSubscriptionDtoMapperFactory create(Provider<Mapper<SubscriptionDto, TrialDuration>> trialDurationMapperProvider) {
    return new PayWallSubscriptionRepositoryModule_ProvideSubscriptionDtoMapperFactory(trialDurationMapperProvider);
  }

  /**
   * Throws NullPointerException instead of handing out a null mapper from the module.
   */
  public static Mapper<SubscriptionDto, PayWallSubscription> provideSubscriptionDtoMapper(Mapper<SubscriptionDto, TrialDuration> trialDurationMapper) {
    return Preconditions.checkNotNullFromProvides(PayWallSubscriptionRepositoryModule.provideSubscriptionDtoMapper(trialDurationMapper));
  }
}
