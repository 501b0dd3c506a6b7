/*
 * Hands out a GlobalQualitiesSource from PlaybackModule.provideQualitiesProvider, a method with no
 * parameters. The factory itself is a stateless singleton.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.quality.GlobalQualitiesSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies GlobalQualitiesSource through PlaybackModule.provideQualitiesProvider. It caches nothing; scoping comes from the component.
 */
public final class PlaybackModule_ProvideQualitiesProviderFactory implements Factory<GlobalQualitiesSource> {
  @Override
  public GlobalQualitiesSource get() {
    // Each get calls the module method again.
    return provideQualitiesProvider();
  }

  public static PlaybackModule_ProvideQualitiesProviderFactory create() {
    // Always the same object, taken from the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static GlobalQualitiesSource provideQualitiesProvider() {
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideQualitiesProvider());
  }

  private static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first touched by create.
     */
    private static final PlaybackModule_ProvideQualitiesProviderFactory INSTANCE = new PlaybackModule_ProvideQualitiesProviderFactory();
  }
}
