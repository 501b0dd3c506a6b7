/*
 * Yields a DeviceIdProvider built from an Android Context by
 * PlatformModule.provideDeviceIdProvider. The Context stays behind a Provider until get runs, so
 * the module receives whichever Context the component binds.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.platform.DeviceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DeviceIdProvider through PlatformModule.provideDeviceIdProvider. It caches nothing; scoping comes from the component.
 */
public final class PlatformModule_ProvideDeviceIdProviderFactory implements Factory<DeviceIdProvider> {
  private final Provider<Context> contextProvider;

  public PlatformModule_ProvideDeviceIdProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdProvider get() {
    // The Context is resolved on every call.
    return provideDeviceIdProvider(contextProvider.get());
  }

  public static PlatformModule_ProvideDeviceIdProviderFactory create(Provider<Context> contextProvider) {
    return new PlatformModule_ProvideDeviceIdProviderFactory(contextProvider);
  }

  public static DeviceIdProvider provideDeviceIdProvider(Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PlatformModule.provideDeviceIdProvider(context));
  }
}
