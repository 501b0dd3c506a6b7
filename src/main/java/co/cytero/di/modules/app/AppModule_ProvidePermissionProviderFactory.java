/*
 * Derives the PermissionsProvider from the consumer provider and the application settings by
 * delegating to AppModule.providePermissionProvider. get() resolves both dependencies at call time
 * and passes them on. The static method can also be called by the component directly and throws if
 * the module returns null.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PermissionsProvider through AppModule.providePermissionProvider. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvidePermissionProviderFactory implements Factory<PermissionsProvider> {
  private final Provider<ConsumerProvider> consumerProviderProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public AppModule_ProvidePermissionProviderFactory(Provider<ConsumerProvider> consumerProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.consumerProviderProvider = consumerProviderProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public PermissionsProvider get() {
    // The consumer provider is resolved first, then the settings, and both are fetched again every
    // time this factory is asked.
    return providePermissionProvider(consumerProviderProvider.get(), appSettingsProvider.get());
  }

  public static AppModule_ProvidePermissionProviderFactory create(Provider<ConsumerProvider> consumerProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    // create only stores the providers, so nothing downstream is built until get() runs.
    return new AppModule_ProvidePermissionProviderFactory(consumerProviderProvider, appSettingsProvider);
  }

  public static PermissionsProvider providePermissionProvider(ConsumerProvider consumerProvider, ApplicationSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePermissionProvider(consumerProvider, appSettings));
  }
}
