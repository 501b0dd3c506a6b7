/*
 * Creates a MomentsConfigProvider by combining a ConsumerProvider with ApplicationSettings through
 * MomentsModule.provideMomentConfigProvider. Each call to create wraps the two providers in a new
 * factory. get resolves them and delegates to the static method, which null-checks the module's
 * result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.moments.MomentsConfigProvider;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MomentsConfigProvider through MomentsModule.provideMomentConfigProvider. It caches nothing; scoping comes from the component.
 */
public final class MomentsModule_ProvideMomentConfigProviderFactory implements Factory<MomentsConfigProvider> {
  private final Provider<ConsumerProvider> consumerProviderProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public MomentsModule_ProvideMomentConfigProviderFactory(Provider<ConsumerProvider> consumerProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.consumerProviderProvider = consumerProviderProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public MomentsConfigProvider get() {
    // The providers are read on every get, so whatever they return at that moment goes into the
    // next MomentsConfigProvider built here.
    return provideMomentConfigProvider(consumerProviderProvider.get(), appSettingsProvider.get());
  }

  public static MomentsModule_ProvideMomentConfigProviderFactory create(Provider<ConsumerProvider> consumerProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    return new MomentsModule_ProvideMomentConfigProviderFactory(consumerProviderProvider, appSettingsProvider);
  }

  public static MomentsConfigProvider provideMomentConfigProvider(ConsumerProvider consumerProvider, ApplicationSettings appSettings) {
    // Throws NullPointerException if MomentsModule returns null; there is no fallback value.
    return Preconditions.checkNotNullFromProvides(MomentsModule.provideMomentConfigProvider(consumerProvider, appSettings));
  }
}
