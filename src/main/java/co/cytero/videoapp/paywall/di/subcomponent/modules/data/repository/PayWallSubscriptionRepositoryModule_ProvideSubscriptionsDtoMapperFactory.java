/*
 * Supplies the list mapper that turns a list of subscription records into domain subscriptions. It
 * does this by passing the single-record mapper from its provider into
 * PayWallSubscriptionRepositoryModule.provideSubscriptionsDtoMapper. The provider is stored at
 * construction and read only when get() runs.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository;

import co.cytero.common.patterns.Mapper;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;
import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayWallSubscriptionRepositoryModule_ProvideSubscriptionsDtoMapperFactory implements Factory<Mapper<List<SubscriptionDto>, List<PayWallSubscription>>> {
  private final Provider<Mapper<SubscriptionDto, PayWallSubscription>> subscriptionMapperProvider;

  public PayWallSubscriptionRepositoryModule_ProvideSubscriptionsDtoMapperFactory(Provider<Mapper<SubscriptionDto, PayWallSubscription>> subscriptionMapperProvider) {
    this.subscriptionMapperProvider = subscriptionMapperProvider;
  }

  /**
   * A fresh single-record mapper is drawn for each call, so two list mappers from this factory
   * need not share one.
   */
  @Override
  public Mapper<List<SubscriptionDto>, List<PayWallSubscription>> get() {
    return provideSubscriptionsDtoMapper(subscriptionMapperProvider.get());
  }

  public static PayWallSubscriptionRepositoryModule_ProvideSubscriptionsDtoMapperFactory create(Provider<Mapper<SubscriptionDto, PayWallSubscription>> subscriptionMapperProvider) {
    return new PayWallSubscriptionRepositoryModule_ProvideSubscriptionsDtoMapperFactory(subscriptionMapperProvider);
  }

  /**
   * A null result from the module ends in NullPointerException.
   */
  public static Mapper<List<SubscriptionDto>, List<PayWallSubscription>> provideSubscriptionsDtoMapper(Mapper<SubscriptionDto, PayWallSubscription> subscriptionMapper) {
    return Preconditions.checkNotNullFromProvides(PayWallSubscriptionRepositoryModule.provideSubscriptionsDtoMapper(subscriptionMapper));
  }
}
