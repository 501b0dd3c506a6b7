/*
 * Supplies the PlaybackBackgroundSettingsProvider through the argument-free
 * PlaybackModule.providePlaybackBackgroundSettingsProvider. Because no inputs are needed, a single
 * lazily created factory is shared by every caller.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.settings.PlaybackBackgroundSettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackModule_ProvidePlaybackBackgroundSettingsProviderFactory implements Factory<PlaybackBackgroundSettingsProvider> {
  @Override
  public PlaybackBackgroundSettingsProvider get() {
    return providePlaybackBackgroundSettingsProvider();
  }

  public static PlaybackModule_ProvidePlaybackBackgroundSettingsProviderFactory create() {
    // InstanceHolder is initialized on first use, so the shared factory exists only after create()
    // is first called, and only once.
    return InstanceHolder.INSTANCE;
  }

  public static PlaybackBackgroundSettingsProvider providePlaybackBackgroundSettingsProvider() {
    // A null return from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.providePlaybackBackgroundSettingsProvider());
  }

  private static final class InstanceHolder {
    private static final PlaybackModule_ProvidePlaybackBackgroundSettingsProviderFactory INSTANCE = new PlaybackModule_ProvidePlaybackBackgroundSettingsProviderFactory();
  }
}
