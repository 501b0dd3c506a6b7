/*
 * Builds a UrlPlaceholdersProcessor from ApplicationSettings alone. Each get resolves the settings
 * provider and passes the value through the static provideArtworkUrlPlaceholderProcessor, which
 * calls AppModule.provideArtworkUrlPlaceholderProcessor and refuses null.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.util.ApplicationSettings;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UrlPlaceholdersProcessor through AppModule.provideArtworkUrlPlaceholderProcessor. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideArtworkUrlPlaceholderProcessorFactory implements Factory<UrlPlaceholdersProcessor> {
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public AppModule_ProvideArtworkUrlPlaceholderProcessorFactory(Provider<ApplicationSettings> applicationSettingsProvider) {
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  @Override
  public UrlPlaceholdersProcessor get() {
    // The settings are resolved on each call, not at construction, so the factory can be created
    // before ApplicationSettings is requested.
    return provideArtworkUrlPlaceholderProcessor(applicationSettingsProvider.get());
  }

  public static AppModule_ProvideArtworkUrlPlaceholderProcessorFactory create(Provider<ApplicationSettings> applicationSettingsProvider) {
    return new AppModule_ProvideArtworkUrlPlaceholderProcessorFactory(applicationSettingsProvider);
  }

  public static UrlPlaceholdersProcessor provideArtworkUrlPlaceholderProcessor(ApplicationSettings applicationSettings) {
    // The result type, UrlPlaceholdersProcessor, is also a parameter of the ads manager factory in
    // this package.
    return Preconditions.checkNotNullFromProvides(AppModule.provideArtworkUrlPlaceholderProcessor(applicationSettings));
  }
}
