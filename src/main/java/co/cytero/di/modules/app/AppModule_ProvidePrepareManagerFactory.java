/*
 * Assembles the PrepareManager from five dependencies by calling AppModule.providePrepareManager:
 * the data repository, the cache repository, the content source provider, the application settings
 * and the string resources. The factory only keeps their providers. Each get() resolves all five
 * in that order and passes the values straight through. The static method throws
 * NullPointerException if the module returns null, and it lets the component build the manager
 * without creating a factory.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.PrepareManager;
import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.video.ContentSourceProvider;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PrepareManager through AppModule.providePrepareManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvidePrepareManagerFactory implements Factory<PrepareManager> {
  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<ContentSourceProvider> contentSourceProviderProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  /**
   * Provider of the StringResources passed as the fifth argument; like the others, it is resolved
   * on each get() rather than held.
   */
  private final Provider<StringResources> stringResourcesProvider;

  public AppModule_ProvidePrepareManagerFactory(Provider<IDataRepository> dataRepositoryProvider, Provider<ICacheRepository> cacheRepositoryProvider, Provider<ContentSourceProvider> contentSourceProviderProvider, Provider<ApplicationSettings> appSettingsProvider, Provider<StringResources> stringResourcesProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.contentSourceProviderProvider = contentSourceProviderProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public PrepareManager get() {
    // Five lookups happen per call, so the provider of any unscoped dependency runs again each
    // time this factory is asked.
    return providePrepareManager(dataRepositoryProvider.get(), cacheRepositoryProvider.get(), contentSourceProviderProvider.get(), appSettingsProvider.get(), stringResourcesProvider.get());
  }

  public static AppModule_ProvidePrepareManagerFactory create(Provider<IDataRepository> dataRepositoryProvider, Provider<ICacheRepository> cacheRepositoryProvider, Provider<ContentSourceProvider> contentSourceProviderProvider, Provider<ApplicationSettings> appSettingsProvider, Provider<StringResources> stringResourcesProvider) {
    // create performs no lookups; it just captures the five providers for later get() calls.
    return new AppModule_ProvidePrepareManagerFactory(dataRepositoryProvider, cacheRepositoryProvider, contentSourceProviderProvider, appSettingsProvider, stringResourcesProvider);
  }

  public static PrepareManager providePrepareManager(IDataRepository dataRepository, ICacheRepository cacheRepository, ContentSourceProvider contentSourceProvider, ApplicationSettings appSettings, StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePrepareManager(dataRepository, cacheRepository, contentSourceProvider, appSettings, stringResources));
  }
}
