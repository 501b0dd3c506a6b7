/*
 * Supplies a new AdErrorSource.Impl on each get() or provideAdErrorSource() call. The factory
 * object itself is one shared instance, created when InstanceHolder is first loaded.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.ads.events.AdErrorSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModule_ProvideAdErrorSourceFactory implements Factory<AdErrorSource> {
  @Override
  public AdErrorSource get() {
    return provideAdErrorSource();
  }

  public static AdModule_ProvideAdErrorSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdErrorSource provideAdErrorSource() {
    return Preconditions.checkNotNullFromProvides(new AdErrorSource.Impl());
  }

  /**
   * Class loading of this holder creates INSTANCE lazily on the first create() call.
   */
  private static final class InstanceHolder {
    private static final AdModule_ProvideAdErrorSourceFactory INSTANCE = new AdModule_ProvideAdErrorSourceFactory();
  }
}
