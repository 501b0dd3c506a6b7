/*
 * Builds a UrlPlaceholdersProcessor for ads from three inputs: application settings, screen size
 * and time. get() reads each input from its provider and passes them to the static
 * provideAdsUrlPlaceholdersProcessor, which calls the module and rejects a null result. create
 * gives wiring code the factory from providers alone.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.platform.ScreenSizeProvider;
import co.cytero.core.data.platform.TimeProvider;
import co.cytero.videoapp.util.ApplicationSettings;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UrlPlaceholdersProcessor through AdModule.provideAdsUrlPlaceholdersProcessor. It caches nothing; scoping comes from the component.
 */
public final class AdModule_ProvideAdsUrlPlaceholdersProcessorFactory implements Factory<UrlPlaceholdersProcessor> {
  /**
   * Providers are kept rather than values, so each get() sees what they return at that moment.
   */
  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<ScreenSizeProvider> screenSizeProviderProvider;

  private final Provider<TimeProvider> timeProviderProvider;

  public AdModule_ProvideAdsUrlPlaceholdersProcessorFactory(Provider<ApplicationSettings> appSettingsProvider, Provider<ScreenSizeProvider> screenSizeProviderProvider, Provider<TimeProvider> timeProviderProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.screenSizeProviderProvider = screenSizeProviderProvider;
    this.timeProviderProvider = timeProviderProvider;
  }

  @Override
  public UrlPlaceholdersProcessor get() {
    // Providers are read left to right; if one throws, the later ones are not queried and the
    // module is not called.
    return provideAdsUrlPlaceholdersProcessor(appSettingsProvider.get(), screenSizeProviderProvider.get(), timeProviderProvider.get());
  }

  public static AdModule_ProvideAdsUrlPlaceholdersProcessorFactory create(Provider<ApplicationSettings> appSettingsProvider, Provider<ScreenSizeProvider> screenSizeProviderProvider, Provider<TimeProvider> timeProviderProvider) {
    return new AdModule_ProvideAdsUrlPlaceholdersProcessorFactory(appSettingsProvider, screenSizeProviderProvider, timeProviderProvider);
  }

  public static UrlPlaceholdersProcessor provideAdsUrlPlaceholdersProcessor(ApplicationSettings appSettings, ScreenSizeProvider screenSizeProvider, TimeProvider timeProvider) {
    // A null from the module becomes a NullPointerException here, rather than a null injected
    // later.
    return Preconditions.checkNotNullFromProvides(AdModule.provideAdsUrlPlaceholdersProcessor(appSettings, screenSizeProvider, timeProvider));
  }
}
