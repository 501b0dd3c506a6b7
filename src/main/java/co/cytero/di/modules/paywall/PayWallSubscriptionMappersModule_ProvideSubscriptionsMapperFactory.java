/*
 * Supplies a mapper from a List of Subscription to a List of SubscriptionDto, built by
 * PayWallSubscriptionMappersModule from a single-item Subscription-to-SubscriptionDto mapper.
 * get() resolves that element mapper from its provider and passes it through the static helper to
 * the module method.
 */
package co.cytero.di.modules.paywall;

import co.cytero.common.patterns.Mapper;
import co.cytero.core.api.model.Subscription;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class PayWallSubscriptionMappersModule_ProvideSubscriptionsMapperFactory
    implements Factory<Mapper<List<Subscription>, List<SubscriptionDto>>> {
  /**
   * The element-level mapper is handed to the module, which produces the list mapper from it each
   * time get() runs.
   */
  private final Provider<Mapper<Subscription, SubscriptionDto>> subscriptionMapperProvider;

  public PayWallSubscriptionMappersModule_ProvideSubscriptionsMapperFactory(
      Provider<Mapper<Subscription, SubscriptionDto>> subscriptionMapperProvider) {
    this.subscriptionMapperProvider = subscriptionMapperProvider;
  }

  @Override
  public Mapper<List<Subscription>, List<SubscriptionDto>> get() {
    return provideSubscriptionsMapper(subscriptionMapperProvider.get());
  }

  public static PayWallSubscriptionMappersModule_ProvideSubscriptionsMapperFactory create(
      Provider<Mapper<Subscription, SubscriptionDto>> subscriptionMapperProvider) {
    return new PayWallSubscriptionMappersModule_ProvideSubscriptionsMapperFactory(
        subscriptionMapperProvider);
  }

  public static Mapper<List<Subscription>, List<SubscriptionDto>> provideSubscriptionsMapper(
      Mapper<Subscription, SubscriptionDto> subscriptionMapper) {
    // A null mapper from the module throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(
        PayWallSubscriptionMappersModule.provideSubscriptionsMapper(subscriptionMapper));
  }
}
