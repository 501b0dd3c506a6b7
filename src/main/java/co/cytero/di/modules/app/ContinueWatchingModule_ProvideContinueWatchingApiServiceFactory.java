/*
 * Creates the ContinueWatchingApiService from a Retrofit instance, the CommonPipelines and the
 * MicrositeProvider through ContinueWatchingModule.provideContinueWatchingApiService. The
 * ChatBannedApiService factory receives a ready ChatBannedApi, but this one passes Retrofit itself
 * to the module. The result is the service that
 * ContinueWatchingModule_ProvideContinueWatchingSourceFactory takes.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.continuewatching.ContinueWatchingApiService;
import co.cytero.core.data.network.CommonPipelines;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ContinueWatchingApiService through ContinueWatchingModule.provideContinueWatchingApiService. It caches nothing; scoping comes from the component.
 */
public final class ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory implements Factory<ContinueWatchingApiService> {
  /**
   * Retrofit provider; it is asked only from get(), never from the constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<CommonPipelines> pipelinesProvider;

  private final Provider<MicrositeProvider> micrositeProviderProvider;

  public ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory(Provider<Retrofit> retrofitProvider, Provider<CommonPipelines> pipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    this.retrofitProvider = retrofitProvider;
    this.pipelinesProvider = pipelinesProvider;
    this.micrositeProviderProvider = micrositeProviderProvider;
  }

  @Override
  public ContinueWatchingApiService get() {
    // Resolves Retrofit, then pipelines, then the microsite provider; the EPG API factory orders
    // these differently, taking the microsite provider before pipelines.
    return provideContinueWatchingApiService(retrofitProvider.get(), pipelinesProvider.get(), micrositeProviderProvider.get());
  }

  public static ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory create(Provider<Retrofit> retrofitProvider, Provider<CommonPipelines> pipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    return new ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory(retrofitProvider, pipelinesProvider, micrositeProviderProvider);
  }

  public static ContinueWatchingApiService provideContinueWatchingApiService(Retrofit retrofit, CommonPipelines pipelines, MicrositeProvider micrositeProvider) {
    // Throws NullPointerException if the module returns null; otherwise the module's object is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(ContinueWatchingModule.provideContinueWatchingApiService(retrofit, pipelines, micrositeProvider));
  }
}
