/*
 * Supplies a new AdEventSource.Impl on each get() or provideAdEventSource() call. The factory
 * object itself is one shared instance, created when InstanceHolder is first loaded.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.ads.events.AdEventSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModule_ProvideAdEventSourceFactory implements Factory<AdEventSource> {
  @Override
  public AdEventSource get() {
    return provideAdEventSource();
  }

  public static AdModule_ProvideAdEventSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdEventSource provideAdEventSource() {
    return Preconditions.checkNotNullFromProvides(new AdEventSource.Impl());
  }

  /**
   * Class loading of this holder creates INSTANCE lazily on the first create() call.
   */
  private static final class InstanceHolder {
    private static final AdModule_ProvideAdEventSourceFactory INSTANCE = new AdModule_ProvideAdEventSourceFactory();
  }
}
