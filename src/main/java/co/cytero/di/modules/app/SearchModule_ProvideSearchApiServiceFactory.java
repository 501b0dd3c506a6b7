/*
 * Builds a SearchApiService from a SearchApi, the shared CommonPipelines and a MicrositeProvider
 * through SearchModule.provideSearchApiService, which constructs SearchApiService.Impl with those
 * three in the same order. get resolves the providers on each call, and the static method
 * null-checks the module's result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.SearchApi;
import co.cytero.core.data.network.service.SearchApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SearchApiService through SearchModule.provideSearchApiService. It caches nothing; scoping comes from the component.
 */
public final class SearchModule_ProvideSearchApiServiceFactory implements Factory<SearchApiService> {
  private final Provider<SearchApi> searchApiProvider;

  private final Provider<CommonPipelines> commonPipelinesProvider;

  /**
   * Read last in get, matching the third parameter of SearchApiService.Impl.
   */
  private final Provider<MicrositeProvider> micrositeProviderProvider;

  public SearchModule_ProvideSearchApiServiceFactory(Provider<SearchApi> searchApiProvider, Provider<CommonPipelines> commonPipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    this.searchApiProvider = searchApiProvider;
    this.commonPipelinesProvider = commonPipelinesProvider;
    this.micrositeProviderProvider = micrositeProviderProvider;
  }

  @Override
  public SearchApiService get() {
    // Every call resolves all three providers afresh and builds a new Impl. Sharing one service
    // depends on the component's scoping.
    return provideSearchApiService(searchApiProvider.get(), commonPipelinesProvider.get(), micrositeProviderProvider.get());
  }

  public static SearchModule_ProvideSearchApiServiceFactory create(Provider<SearchApi> searchApiProvider, Provider<CommonPipelines> commonPipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    // Returns a new factory on every call; no instance is reused.
    return new SearchModule_ProvideSearchApiServiceFactory(searchApiProvider, commonPipelinesProvider, micrositeProviderProvider);
  }

  public static SearchApiService provideSearchApiService(SearchApi searchApi, CommonPipelines commonPipelines, MicrositeProvider micrositeProvider) {
    // A null from SearchModule becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SearchModule.provideSearchApiService(searchApi, commonPipelines, micrositeProvider));
  }
}
