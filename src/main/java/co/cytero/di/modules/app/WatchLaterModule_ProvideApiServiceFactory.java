/*
 * Assembles a WatchLaterApiService from a WatchLaterApi, the shared CommonPipelines and a
 * MicrositeProvider by calling WatchLaterModule.provideApiService. The result has the type that
 * WatchLaterModule_ProvideWatchLaterSourceFactory in this package takes as its second input.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.WatchLaterApi;
import co.cytero.core.data.network.service.WatchLaterApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WatchLaterApiService through WatchLaterModule.provideApiService. It caches nothing; scoping comes from the component.
 */
public final class WatchLaterModule_ProvideApiServiceFactory implements Factory<WatchLaterApiService> {
  private final Provider<WatchLaterApi> apiProvider;

  private final Provider<CommonPipelines> pipelinesProvider;

  /**
   * Third in every call chain, after the API and the pipelines.
   */
  private final Provider<MicrositeProvider> micrositeProviderProvider;

  public WatchLaterModule_ProvideApiServiceFactory(Provider<WatchLaterApi> apiProvider, Provider<CommonPipelines> pipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    this.apiProvider = apiProvider;
    this.pipelinesProvider = pipelinesProvider;
    this.micrositeProviderProvider = micrositeProviderProvider;
  }

  @Override
  public WatchLaterApiService get() {
    // Resolves all three providers in parameter order on each call, so every get reaches the
    // module method again.
    return provideApiService(apiProvider.get(), pipelinesProvider.get(), micrositeProviderProvider.get());
  }

  public static WatchLaterModule_ProvideApiServiceFactory create(Provider<WatchLaterApi> apiProvider, Provider<CommonPipelines> pipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    // Each call wraps the three providers in a new factory.
    return new WatchLaterModule_ProvideApiServiceFactory(apiProvider, pipelinesProvider, micrositeProviderProvider);
  }

  public static WatchLaterApiService provideApiService(WatchLaterApi api, CommonPipelines pipelines, MicrositeProvider micrositeProvider) {
    // Throws NullPointerException if WatchLaterModule returns null.
    return Preconditions.checkNotNullFromProvides(WatchLaterModule.provideApiService(api, pipelines, micrositeProvider));
  }
}
