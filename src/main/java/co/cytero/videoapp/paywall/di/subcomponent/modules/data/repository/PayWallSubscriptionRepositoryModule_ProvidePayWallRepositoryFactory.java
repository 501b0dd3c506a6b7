/*
 * Builds PayWallSubscriptionRepository instances for Dagger by routing to
 * PayWallSubscriptionRepositoryModule.providePayWallRepository. It holds a provider for each of
 * the three inputs and asks each one anew on every get(), so the repository is rebuilt per request
 * from whatever those providers return. The static method lets callers reach the module with
 * values they already hold.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository;

import co.cytero.common.patterns.Mapper;
import co.cytero.common.patterns.Storage;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository;
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;
import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayWallSubscriptionRepositoryModule_ProvidePayWallRepositoryFactory implements Factory<PayWallSubscriptionRepository> {
  private final Provider<ExternalSubscriptionApi> subscriptionApiProvider;

  private final Provider<Storage<String, SubscriptionDto>> storageProvider;

  private final Provider<Mapper<List<SubscriptionDto>, List<PayWallSubscription>>> subscriptionsMapperProvider;

  public PayWallSubscriptionRepositoryModule_ProvidePayWallRepositoryFactory(Provider<ExternalSubscriptionApi> subscriptionApiProvider, Provider<Storage<String, SubscriptionDto>> storageProvider, Provider<Mapper<List<SubscriptionDto>, List<PayWallSubscription>>> subscriptionsMapperProvider) {
    this.subscriptionApiProvider = subscriptionApiProvider;
    this.storageProvider = storageProvider;
    this.subscriptionsMapperProvider = subscriptionsMapperProvider;
  }

  /**
   * Inputs are fetched in parameter order: API first, then storage, then mapper. A provider that
   * throws stops the call before the module runs.
   */
  @Override
  public PayWallSubscriptionRepository get() {
    return providePayWallRepository(subscriptionApiProvider.get(), storageProvider.get(), subscriptionsMapperProvider.get());
  }

  /**
   * Works the same as the constructor. The providers are stored but not called, so building the
   * factory costs nothing until get().
   */
  public static PayWallSubscriptionRepositoryModule_ProvidePayWallRepositoryFactory create(Provider<ExternalSubscriptionApi> subscriptionApiProvider, Provider<Storage<String, SubscriptionDto>> storageProvider, Provider<Mapper<List<SubscriptionDto>, List<PayWallSubscription>>> subscriptionsMapperProvider) {
    return new PayWallSubscriptionRepositoryModule_ProvidePayWallRepositoryFactory(subscriptionApiProvider, storageProvider, subscriptionsMapperProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
   * never receive a null repository.
   */
  public static PayWallSubscriptionRepository providePayWallRepository(ExternalSubscriptionApi subscriptionApi, Storage<String, SubscriptionDto> storage, Mapper<List<SubscriptionDto>, List<PayWallSubscription>> subscriptionsMapper) {
    return Preconditions.checkNotNullFromProvides(PayWallSubscriptionRepositoryModule.providePayWallRepository(subscriptionApi, storage, subscriptionsMapper));
  }
}
