/*
 * Builds a FiltersRepository from StringResources and a ConsumerProvider by calling
 * SearchModule.provideFiltersRepository, which constructs FiltersRepository.Impl. get resolves
 * both providers and delegates to the static method, which null-checks the result before returning
 * it.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.search.FiltersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FiltersRepository through SearchModule.provideFiltersRepository. It caches nothing; scoping comes from the component.
 */
public final class SearchModule_ProvideFiltersRepositoryFactory implements Factory<FiltersRepository> {
  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<ConsumerProvider> consumerProviderProvider;

  public SearchModule_ProvideFiltersRepositoryFactory(Provider<StringResources> stringResourcesProvider, Provider<ConsumerProvider> consumerProviderProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
    this.consumerProviderProvider = consumerProviderProvider;
  }

  @Override
  public FiltersRepository get() {
    // A new FiltersRepository.Impl comes from each call. Keeping one instance is left to the
    // component's @Singleton handling.
    return provideFiltersRepository(stringResourcesProvider.get(), consumerProviderProvider.get());
  }

  public static SearchModule_ProvideFiltersRepositoryFactory create(Provider<StringResources> stringResourcesProvider, Provider<ConsumerProvider> consumerProviderProvider) {
    // Each call allocates a new factory around the given providers.
    return new SearchModule_ProvideFiltersRepositoryFactory(stringResourcesProvider, consumerProviderProvider);
  }

  public static FiltersRepository provideFiltersRepository(StringResources stringResources, ConsumerProvider consumerProvider) {
    // Throws NullPointerException if SearchModule returns null.
    return Preconditions.checkNotNullFromProvides(SearchModule.provideFiltersRepository(stringResources, consumerProvider));
  }
}
