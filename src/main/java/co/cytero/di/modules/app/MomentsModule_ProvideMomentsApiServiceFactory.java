/*
 * Wraps a MomentsApi and the shared CommonPipelines into a MomentsApiService through
 * MomentsModule.provideMomentsApiService. The result has the type that
 * MomentsModule_ProvideMomentsSourceFactoryFactory in this package takes as its only input.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.MomentsApi;
import co.cytero.core.data.network.service.MomentsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MomentsApiService through MomentsModule.provideMomentsApiService. It caches nothing; scoping comes from the component.
 */
public final class MomentsModule_ProvideMomentsApiServiceFactory implements Factory<MomentsApiService> {
  private final Provider<MomentsApi> apiProvider;

  private final Provider<CommonPipelines> pipelinesProvider;

  public MomentsModule_ProvideMomentsApiServiceFactory(Provider<MomentsApi> apiProvider, Provider<CommonPipelines> pipelinesProvider) {
    this.apiProvider = apiProvider;
    this.pipelinesProvider = pipelinesProvider;
  }

  @Override
  public MomentsApiService get() {
    // The API is resolved before the pipelines, and both are resolved again on every get.
    return provideMomentsApiService(apiProvider.get(), pipelinesProvider.get());
  }

  public static MomentsModule_ProvideMomentsApiServiceFactory create(Provider<MomentsApi> apiProvider, Provider<CommonPipelines> pipelinesProvider) {
    return new MomentsModule_ProvideMomentsApiServiceFactory(apiProvider, pipelinesProvider);
  }

  public static MomentsApiService provideMomentsApiService(MomentsApi api, CommonPipelines pipelines) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(MomentsModule.provideMomentsApiService(api, pipelines));
  }
}
