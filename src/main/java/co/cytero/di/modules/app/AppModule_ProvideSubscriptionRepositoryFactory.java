/*
 * Supplies an ISubscriptionRepository built by AppModule.provideSubscriptionRepository from a
 * CyteroApi and an ICacheRepository. Both collaborators stay behind Providers until get() runs.
 * Every get() repeats the module call instead of reusing an earlier repository.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.videoapp.api.CyteroApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSubscriptionRepositoryFactory implements
    Factory<ISubscriptionRepository> {
  private final Provider<CyteroApi> cyteroApiProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  public AppModule_ProvideSubscriptionRepositoryFactory(Provider<CyteroApi> cyteroApiProvider,
      Provider<ICacheRepository> cacheRepositoryProvider) {
    this.cyteroApiProvider = cyteroApiProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  @Override
  public ISubscriptionRepository get() {
    // The API is resolved before the cache repository because Java evaluates arguments left to
    // right. A failure in the API Provider therefore leaves the cache Provider uncalled.
    ISubscriptionRepository result = provideSubscriptionRepository(cyteroApiProvider.get(),
        cacheRepositoryProvider.get());
    return result;
  }

  public static AppModule_ProvideSubscriptionRepositoryFactory create(
      Provider<CyteroApi> cyteroApiProvider, Provider<ICacheRepository> cacheRepositoryProvider) {
    return new AppModule_ProvideSubscriptionRepositoryFactory(cyteroApiProvider,
        cacheRepositoryProvider);
  }

  public static ISubscriptionRepository provideSubscriptionRepository(CyteroApi cyteroApi,
      ICacheRepository cacheRepository) {
    // A null from the module method raises NullPointerException, which keeps the binding's
    // non-null contract for every consumer of the repository.
    return Preconditions.checkNotNullFromProvides(
        AppModule.provideSubscriptionRepository(cyteroApi, cacheRepository));
  }
}
