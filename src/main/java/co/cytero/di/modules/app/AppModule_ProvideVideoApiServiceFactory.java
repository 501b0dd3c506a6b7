/*
 * Assembles a PlayUrlApiService from CommonPipelines, the PlayUrlApi and a MicrositeProvider by
 * delegating to AppModule.provideVideoApiService. The factory is created with three Providers and
 * leaves them untouched until get(). It then resolves all three and calls the module method once
 * for each get() call.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.PlayUrlApi;
import co.cytero.core.data.network.service.PlayUrlApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVideoApiServiceFactory implements Factory<PlayUrlApiService> {
  private final Provider<CommonPipelines> commonPipelinesProvider;

  private final Provider<PlayUrlApi> playUrlApiProvider;

  /**
   * Holds a Provider of MicrositeProvider, not a MicrositeProvider itself, so its inner get() has
   * to be called before use.
   */
  private final Provider<MicrositeProvider> micrositeProvider;

  public AppModule_ProvideVideoApiServiceFactory(Provider<CommonPipelines> commonPipelinesProvider,
      Provider<PlayUrlApi> playUrlApiProvider, Provider<MicrositeProvider> micrositeProvider) {
    this.commonPipelinesProvider = commonPipelinesProvider;
    this.playUrlApiProvider = playUrlApiProvider;
    this.micrositeProvider = micrositeProvider;
  }

  @Override
  public PlayUrlApiService get() {
    // Resolution order is pipelines, then API, then microsite provider. If an earlier Provider
    // throws, the later ones are never called.
    PlayUrlApiService result = provideVideoApiService(
        commonPipelinesProvider.get(), playUrlApiProvider.get(), micrositeProvider.get());
    return result;
  }

  public static AppModule_ProvideVideoApiServiceFactory create(
      Provider<CommonPipelines> commonPipelinesProvider, Provider<PlayUrlApi> playUrlApiProvider,
      Provider<MicrositeProvider> micrositeProvider) {
    return new AppModule_ProvideVideoApiServiceFactory(
        commonPipelinesProvider, playUrlApiProvider, micrositeProvider);
  }

  public static PlayUrlApiService provideVideoApiService(CommonPipelines commonPipelines,
      PlayUrlApi playUrlApi, MicrositeProvider micrositeProvider) {
    // The null check turns a missing service into an immediate NullPointerException instead of a
    // later failure at a call site.
    return Preconditions.checkNotNullFromProvides(
        AppModule.provideVideoApiService(commonPipelines, playUrlApi, micrositeProvider));
  }
}
