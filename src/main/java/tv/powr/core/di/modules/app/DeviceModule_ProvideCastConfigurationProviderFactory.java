/*
 * Dagger factory that yields the CastConfigurationProvider from the static DeviceModule method.
 * Having no dependencies, it is shared as one instance returned by create().
 */
package tv.powr.core.di.modules.app;

import co.cytero.videoapp.playback.CastConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies CastConfigurationProvider through DeviceModule.provideCastConfigurationProvider. It caches nothing; scoping comes from the component.
 */
public final class DeviceModule_ProvideCastConfigurationProviderFactory implements Factory<CastConfigurationProvider> {
  @Override
  public CastConfigurationProvider get() {
    return provideCastConfigurationProvider();
  }

  public static DeviceModule_ProvideCastConfigurationProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CastConfigurationProvider provideCastConfigurationProvider() {
    // A null from the module method throws here instead of being handed to the component.
    return Preconditions.checkNotNullFromProvides(DeviceModule.provideCastConfigurationProvider());
  }

  /**
   * Lazily created single instance, made on the first create() call by JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final DeviceModule_ProvideCastConfigurationProviderFactory INSTANCE = new DeviceModule_ProvideCastConfigurationProviderFactory();
  }
}
