/*
 * Builds a ConsumerProvider from an IDataRepository. get resolves the repository provider and
 * passes it through the static provideConsumerProvider to AppModule.provideConsumerProvider, which
 * must not return null.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.data.ConsumerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ConsumerProvider through AppModule.provideConsumerProvider. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideConsumerProviderFactory implements Factory<ConsumerProvider> {
  private final Provider<IDataRepository> dataRepositoryProvider;

  public AppModule_ProvideConsumerProviderFactory(Provider<IDataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public ConsumerProvider get() {
    // IDataRepository is the type that AppModule_ProvideDataRepositoryFactory supplies, and
    // ConsumerProvider is an input of the application initializer factory. An exception from the
    // repository provider propagates out of this get unchanged.
    return provideConsumerProvider(dataRepositoryProvider.get());
  }

  public static AppModule_ProvideConsumerProviderFactory create(Provider<IDataRepository> dataRepositoryProvider) {
    return new AppModule_ProvideConsumerProviderFactory(dataRepositoryProvider);
  }

  public static ConsumerProvider provideConsumerProvider(IDataRepository dataRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideConsumerProvider(dataRepository));
  }
}
