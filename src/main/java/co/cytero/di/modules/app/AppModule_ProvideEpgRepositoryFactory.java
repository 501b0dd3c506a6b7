/*
 * Creates the EpgRepository from the CyteroApi by calling AppModule.provideEpgRepository. The API
 * is fetched through its provider on each get(), and the result is checked for null before it
 * leaves the factory.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.epg.EpgRepository;
import co.cytero.videoapp.api.CyteroApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgRepository through AppModule.provideEpgRepository. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideEpgRepositoryFactory implements Factory<EpgRepository> {
  private final Provider<CyteroApi> cyteroApiProvider;

  public AppModule_ProvideEpgRepositoryFactory(Provider<CyteroApi> cyteroApiProvider) {
    this.cyteroApiProvider = cyteroApiProvider;
  }

  @Override
  public EpgRepository get() {
    // Every call resolves the API and invokes the module method again; whether the repository is
    // shared depends on how the component scopes this binding.
    return provideEpgRepository(cyteroApiProvider.get());
  }

  public static AppModule_ProvideEpgRepositoryFactory create(Provider<CyteroApi> cyteroApiProvider) {
    return new AppModule_ProvideEpgRepositoryFactory(cyteroApiProvider);
  }

  public static EpgRepository provideEpgRepository(CyteroApi cyteroApi) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideEpgRepository(cyteroApi));
  }
}
