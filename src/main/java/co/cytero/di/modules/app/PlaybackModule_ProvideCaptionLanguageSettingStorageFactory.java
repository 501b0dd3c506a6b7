/*
 * Provides the CaptionsSettingStorage by reading an ApplicationSettings from its provider and
 * passing it to PlaybackModule.provideCaptionLanguageSettingStorage. Nothing is resolved at
 * construction. Each get() resolves the settings and calls the module method again.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.closedcaptions.CaptionsSettingStorage;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackModule_ProvideCaptionLanguageSettingStorageFactory implements Factory<CaptionsSettingStorage> {
  /**
   * This provider is held unresolved until get(), so building the factory never forces
   * ApplicationSettings to be created.
   */
  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public PlaybackModule_ProvideCaptionLanguageSettingStorageFactory(
      Provider<ApplicationSettings> applicationSettingsProvider) {
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  @Override
  public CaptionsSettingStorage get() {
    // Each call queries the provider afresh and does not reuse an earlier result.
    return provideCaptionLanguageSettingStorage(applicationSettingsProvider.get());
  }

  public static PlaybackModule_ProvideCaptionLanguageSettingStorageFactory create(
      Provider<ApplicationSettings> applicationSettingsProvider) {
    // A new factory is made per call because each one carries its own settings provider.
    return new PlaybackModule_ProvideCaptionLanguageSettingStorageFactory(applicationSettingsProvider);
  }

  public static CaptionsSettingStorage provideCaptionLanguageSettingStorage(
      ApplicationSettings applicationSettings) {
    // A null storage from the module method makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideCaptionLanguageSettingStorage(applicationSettings));
  }
}
