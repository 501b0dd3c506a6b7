/*
 * Supplies CommonPipelines, the type that the Moments, Search and WatchLater API service factories
 * in this package take as input, by calling NetworkModule.provideCommonPipelines with a
 * SchedulersSet. In NetworkModule that method returns CommonPipelines.Impl.
 */
package co.cytero.di.modules.app;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.network.CommonPipelines;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CommonPipelines through NetworkModule.provideCommonPipelines. It caches nothing; scoping comes from the component.
 */
public final class NetworkModule_ProvideCommonPipelinesFactory implements Factory<CommonPipelines> {
  private final Provider<SchedulersSet> schedulersSetProvider;

  public NetworkModule_ProvideCommonPipelinesFactory(Provider<SchedulersSet> schedulersSetProvider) {
    this.schedulersSetProvider = schedulersSetProvider;
  }

  @Override
  public CommonPipelines get() {
    // Reads the SchedulersSet again on every call.
    return provideCommonPipelines(schedulersSetProvider.get());
  }

  public static NetworkModule_ProvideCommonPipelinesFactory create(Provider<SchedulersSet> schedulersSetProvider) {
    return new NetworkModule_ProvideCommonPipelinesFactory(schedulersSetProvider);
  }

  public static CommonPipelines provideCommonPipelines(SchedulersSet schedulersSet) {
    // A null from NetworkModule throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.provideCommonPipelines(schedulersSet));
  }
}
