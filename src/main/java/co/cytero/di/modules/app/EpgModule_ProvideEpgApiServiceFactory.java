/*
 * Builds the EpgApiService from an Android Context, the CyteroApi, the MicrositeProvider and the
 * CommonPipelines through EpgModule.provideEpgApiService. The EpgHistory factory in this package
 * takes the produced service. When the two are wired together, creating EPG history runs through
 * this factory.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.epg.EpgApiService;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.videoapp.api.CyteroApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgApiService through EpgModule.provideEpgApiService. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideEpgApiServiceFactory implements Factory<EpgApiService> {
  private final Provider<Context> contextProvider;

  /**
   * The CyteroApi provider; this is a different API type from the ChatBannedApi used by the chat
   * service factory.
   */
  private final Provider<CyteroApi> apiProvider;

  private final Provider<MicrositeProvider> micrositeProviderProvider;

  private final Provider<CommonPipelines> pipelinesProvider;

  /**
   * Provider order here is context, API, microsite provider, pipelines; create() and the module
   * call keep that order.
   */
  public EpgModule_ProvideEpgApiServiceFactory(Provider<Context> contextProvider, Provider<CyteroApi> apiProvider, Provider<MicrositeProvider> micrositeProviderProvider, Provider<CommonPipelines> pipelinesProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.micrositeProviderProvider = micrositeProviderProvider;
    this.pipelinesProvider = pipelinesProvider;
  }

  @Override
  public EpgApiService get() {
    // Four lookups per call; a throw from the context or API provider prevents the microsite and
    // pipeline lookups.
    return provideEpgApiService(contextProvider.get(), apiProvider.get(), micrositeProviderProvider.get(), pipelinesProvider.get());
  }

  public static EpgModule_ProvideEpgApiServiceFactory create(Provider<Context> contextProvider, Provider<CyteroApi> apiProvider, Provider<MicrositeProvider> micrositeProviderProvider, Provider<CommonPipelines> pipelinesProvider) {
    return new EpgModule_ProvideEpgApiServiceFactory(contextProvider, apiProvider, micrositeProviderProvider, pipelinesProvider);
  }

  public static EpgApiService provideEpgApiService(Context context, CyteroApi api, MicrositeProvider micrositeProvider, CommonPipelines pipelines) {
    // A null EpgApiService from the module ends in NullPointerException.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideEpgApiService(context, api, micrositeProvider, pipelines));
  }
}
