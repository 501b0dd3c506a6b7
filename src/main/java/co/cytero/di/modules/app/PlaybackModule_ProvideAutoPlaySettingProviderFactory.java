/*
 * Supplies the AutoPlaySettingProvider from PlaybackModule.provideAutoPlaySettingProvider, which
 * takes no arguments. One shared factory instance is therefore enough for all callers.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.settings.AutoPlaySettingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackModule_ProvideAutoPlaySettingProviderFactory implements Factory<AutoPlaySettingProvider> {
  @Override
  public AutoPlaySettingProvider get() {
    return provideAutoPlaySettingProvider();
  }

  public static PlaybackModule_ProvideAutoPlaySettingProviderFactory create() {
    // The holder class defers building the singleton until the first create() call, and the JVM
    // guarantees it is built only once.
    return InstanceHolder.INSTANCE;
  }

  public static AutoPlaySettingProvider provideAutoPlaySettingProvider() {
    // checkNotNullFromProvides turns a null module result into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideAutoPlaySettingProvider());
  }

  private static final class InstanceHolder {
    private static final PlaybackModule_ProvideAutoPlaySettingProviderFactory INSTANCE = new PlaybackModule_ProvideAutoPlaySettingProviderFactory();
  }
}
