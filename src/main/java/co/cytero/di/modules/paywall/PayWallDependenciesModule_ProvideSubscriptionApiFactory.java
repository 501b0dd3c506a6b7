/*
 * Supplies the paywall's ExternalSubscriptionApi by combining the subscription repository, a
 * mapper from core Subscription lists to SubscriptionDto lists, and a SchedulersSet. get()
 * resolves the three providers and passes the values through the static helper to
 * PayWallDependenciesModule.provideSubscriptionApi, which does the actual construction. The
 * factory stores only providers, so every dependency is looked up again on each get().
 */
package co.cytero.di.modules.paywall;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.common.patterns.Mapper;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.api.model.Subscription;
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class PayWallDependenciesModule_ProvideSubscriptionApiFactory
    implements Factory<ExternalSubscriptionApi> {
  private final Provider<ISubscriptionRepository> subscriptionsRepoProvider;

  /**
   * Converts a whole list of core Subscription models into the SubscriptionDto list that the
   * paywall network entities use.
   */
  private final Provider<Mapper<List<Subscription>, List<SubscriptionDto>>>
      subscriptionsMapperProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  public PayWallDependenciesModule_ProvideSubscriptionApiFactory(
      Provider<ISubscriptionRepository> subscriptionsRepoProvider,
      Provider<Mapper<List<Subscription>, List<SubscriptionDto>>> subscriptionsMapperProvider,
      Provider<SchedulersSet> schedulersProvider) {
    this.subscriptionsRepoProvider = subscriptionsRepoProvider;
    this.subscriptionsMapperProvider = subscriptionsMapperProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ExternalSubscriptionApi get() {
    // Providers are resolved in argument order: repository first, then the mapper, then the
    // schedulers.
    return provideSubscriptionApi(
        subscriptionsRepoProvider.get(),
        subscriptionsMapperProvider.get(),
        schedulersProvider.get());
  }

  public static PayWallDependenciesModule_ProvideSubscriptionApiFactory create(
      Provider<ISubscriptionRepository> subscriptionsRepoProvider,
      Provider<Mapper<List<Subscription>, List<SubscriptionDto>>> subscriptionsMapperProvider,
      Provider<SchedulersSet> schedulersProvider) {
    return new PayWallDependenciesModule_ProvideSubscriptionApiFactory(
        subscriptionsRepoProvider, subscriptionsMapperProvider, schedulersProvider);
  }

  public static ExternalSubscriptionApi provideSubscriptionApi(
      ISubscriptionRepository subscriptionsRepo,
      Mapper<List<Subscription>, List<SubscriptionDto>> subscriptionsMapper,
      SchedulersSet schedulers) {
    // The null check throws when the module method returns null, so get() never hands out a null
    // API.
    return Preconditions.checkNotNullFromProvides(
        PayWallDependenciesModule.provideSubscriptionApi(
            subscriptionsRepo, subscriptionsMapper, schedulers));
  }
}
