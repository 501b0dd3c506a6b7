/*
 * Provides the UrlPlaceholdersProcessor by resolving ApplicationSettings and passing it to
 * PlaybackModule.providerPlayUrlPlaceholderProcessor. The AdsProvider factory takes a Provider of
 * this same type, so this factory can feed that one.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;

public final class PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory implements Factory<UrlPlaceholdersProcessor> {
  /**
   * The settings provider stays unresolved until get(), so construction does no work.
   */
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory(
      Provider<ApplicationSettings> applicationSettingsProvider) {
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  @Override
  public UrlPlaceholdersProcessor get() {
    // Every call resolves the settings again and asks the module for a processor.
    return providerPlayUrlPlaceholderProcessor(applicationSettingsProvider.get());
  }

  public static PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory create(
      Provider<ApplicationSettings> applicationSettingsProvider) {
    // Each call builds a separate factory holding the given provider.
    return new PlaybackModule_ProviderPlayUrlPlaceholderProcessorFactory(applicationSettingsProvider);
  }

  public static UrlPlaceholdersProcessor providerPlayUrlPlaceholderProcessor(
      ApplicationSettings applicationSettings) {
    // checkNotNullFromProvides throws if the module returns null, so a null processor never
    // reaches its users.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.providerPlayUrlPlaceholderProcessor(applicationSettings));
  }
}
