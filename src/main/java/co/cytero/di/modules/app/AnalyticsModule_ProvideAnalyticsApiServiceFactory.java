/*
 * Builds the AnalyticsApiService from a Context, the AnalyticsApi, a MicrositeProvider and the
 * CommonPipelines. get() resolves all four providers and hands them to the static
 * provideAnalyticsApiService, which forwards them to the module and refuses a null result. The
 * service it yields is the type AnalyticsModule_ProvideTrackerFactory asks for.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.AnalyticsApi;
import co.cytero.core.data.network.service.AnalyticsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AnalyticsApiService through AnalyticsModule.provideAnalyticsApiService. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideAnalyticsApiServiceFactory implements Factory<AnalyticsApiService> {
  /**
   * Each field holds a Provider, not an instance, so nothing is resolved until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsApi> apiProvider;

  private final Provider<MicrositeProvider> micrositeProviderProvider;

  private final Provider<CommonPipelines> pipelinesProvider;

  public AnalyticsModule_ProvideAnalyticsApiServiceFactory(Provider<Context> contextProvider, Provider<AnalyticsApi> apiProvider, Provider<MicrositeProvider> micrositeProviderProvider, Provider<CommonPipelines> pipelinesProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.micrositeProviderProvider = micrositeProviderProvider;
    this.pipelinesProvider = pipelinesProvider;
  }

  @Override
  public AnalyticsApiService get() {
    // Argument order must match the module method. All four inputs are resolved before the module
    // is called, so a failing provider stops construction.
    return provideAnalyticsApiService(contextProvider.get(), apiProvider.get(), micrositeProviderProvider.get(), pipelinesProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsApiServiceFactory create(Provider<Context> contextProvider, Provider<AnalyticsApi> apiProvider, Provider<MicrositeProvider> micrositeProviderProvider, Provider<CommonPipelines> pipelinesProvider) {
    return new AnalyticsModule_ProvideAnalyticsApiServiceFactory(contextProvider, apiProvider, micrositeProviderProvider, pipelinesProvider);
  }

  public static AnalyticsApiService provideAnalyticsApiService(Context context, AnalyticsApi api, MicrositeProvider micrositeProvider, CommonPipelines pipelines) {
    // Usable without a factory instance when the four values are already at hand.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideAnalyticsApiService(context, api, micrositeProvider, pipelines));
  }
}
