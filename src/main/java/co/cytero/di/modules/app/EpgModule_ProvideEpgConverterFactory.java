/*
 * Creates the EpgConverter by calling EpgModule.provideEpgConverter, with StringResources as its
 * only input.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.epg.EpgConverter;
import co.cytero.core.data.platform.StringResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgConverter through EpgModule.provideEpgConverter. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideEpgConverterFactory implements Factory<EpgConverter> {
  private final Provider<StringResources> stringResourcesProvider;

  /**
   * Keeps the StringResources provider, which is first asked in get().
   */
  public EpgModule_ProvideEpgConverterFactory(Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public EpgConverter get() {
    // Each call yields whatever EpgModule.provideEpgConverter returns for a freshly resolved
    // StringResources, so repeated calls may give different converter objects.
    return provideEpgConverter(stringResourcesProvider.get());
  }

  public static EpgModule_ProvideEpgConverterFactory create(Provider<StringResources> stringResourcesProvider) {
    return new EpgModule_ProvideEpgConverterFactory(stringResourcesProvider);
  }

  public static EpgConverter provideEpgConverter(StringResources stringResources) {
    // A null from the module raises NullPointerException and is never returned.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideEpgConverter(stringResources));
  }
}
