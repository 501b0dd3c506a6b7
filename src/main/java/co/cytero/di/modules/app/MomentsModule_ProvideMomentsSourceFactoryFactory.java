/*
 * Turns a MomentsApiService into a MomentsSource.Factory through
 * MomentsModule.provideMomentsSourceFactory. Its one dependency stays behind a Provider and is
 * read only when get runs, so building this factory creates no service.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.moments.MomentsSource;
import co.cytero.core.data.network.service.MomentsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MomentsSource.Factory through MomentsModule.provideMomentsSourceFactory. It caches nothing; scoping comes from the component.
 */
public final class MomentsModule_ProvideMomentsSourceFactoryFactory implements Factory<MomentsSource.Factory> {
  private final Provider<MomentsApiService> apiServiceProvider;

  public MomentsModule_ProvideMomentsSourceFactoryFactory(Provider<MomentsApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MomentsSource.Factory get() {
    // The service is resolved at this point, once per get.
    return provideMomentsSourceFactory(apiServiceProvider.get());
  }

  public static MomentsModule_ProvideMomentsSourceFactoryFactory create(Provider<MomentsApiService> apiServiceProvider) {
    return new MomentsModule_ProvideMomentsSourceFactoryFactory(apiServiceProvider);
  }

  public static MomentsSource.Factory provideMomentsSourceFactory(MomentsApiService apiService) {
    // Rejects a null module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(MomentsModule.provideMomentsSourceFactory(apiService));
  }
}
