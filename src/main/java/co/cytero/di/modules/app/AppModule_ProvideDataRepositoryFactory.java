/*
 * Builds an IDataRepository from six dependencies: an ICacheRepository, the CyteroApi, a
 * WatchLaterSource, a ContinueWatchingSource, an AdsPrivacyService and ApplicationSettings. The
 * constructor only keeps the providers. get resolves all six in declaration order and passes them
 * through the static provideDataRepository, which calls AppModule.provideDataRepository and throws
 * on a null result. Other factories in this package produce three of the inputs: the cache
 * repository, the ads privacy service and the settings. IDataRepository is itself an input of the
 * consumer provider, CategoriesLab and application initializer factories.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.data.continuewatching.ContinueWatchingSource;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.videoapp.api.CyteroApi;
import co.cytero.videoapp.util.ApplicationSettings;
import com.powr.common.ads.AdsPrivacyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IDataRepository through AppModule.provideDataRepository. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideDataRepositoryFactory implements Factory<IDataRepository> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<CyteroApi> cyteroApiProvider;

  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  private final Provider<ContinueWatchingSource> continueWatchingSourceProvider;

  /**
   * Holds the AdsPrivacyService provider; this is the type the ads privacy factory builds from a
   * Context.
   */
  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public AppModule_ProvideDataRepositoryFactory(Provider<ICacheRepository> cacheRepositoryProvider, Provider<CyteroApi> cyteroApiProvider, Provider<WatchLaterSource> watchLaterSourceProvider, Provider<ContinueWatchingSource> continueWatchingSourceProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.cyteroApiProvider = cyteroApiProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
    this.continueWatchingSourceProvider = continueWatchingSourceProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public IDataRepository get() {
    // Lookups run from the cache repository to the settings. An exception from any one stops the
    // later lookups, and the module method is never called.
    return provideDataRepository(cacheRepositoryProvider.get(), cyteroApiProvider.get(), watchLaterSourceProvider.get(), continueWatchingSourceProvider.get(), adsPrivacyServiceProvider.get(), appSettingsProvider.get());
  }

  /**
   * Returns a new factory on each call, each one wrapping the given providers.
   */
  public static AppModule_ProvideDataRepositoryFactory create(Provider<ICacheRepository> cacheRepositoryProvider, Provider<CyteroApi> cyteroApiProvider, Provider<WatchLaterSource> watchLaterSourceProvider, Provider<ContinueWatchingSource> continueWatchingSourceProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<ApplicationSettings> appSettingsProvider) {
    return new AppModule_ProvideDataRepositoryFactory(cacheRepositoryProvider, cyteroApiProvider, watchLaterSourceProvider, continueWatchingSourceProvider, adsPrivacyServiceProvider, appSettingsProvider);
  }

  public static IDataRepository provideDataRepository(ICacheRepository cacheRepository, CyteroApi cyteroApi, WatchLaterSource watchLaterSource, ContinueWatchingSource continueWatchingSource, AdsPrivacyService adsPrivacyService, ApplicationSettings appSettings) {
    // A null from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideDataRepository(cacheRepository, cyteroApi, watchLaterSource, continueWatchingSource, adsPrivacyService, appSettings));
  }
}
