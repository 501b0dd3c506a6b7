/*
 * Dagger factory that builds the PlatformTrackersProvider from a Context through DeviceModule.
 * get() reads the Context from its provider each time and calls the static method, which rejects a
 * null result.
 */
package tv.powr.core.di.modules.app;

import android.content.Context;
import co.cytero.core.analytics.PlatformTrackersProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PlatformTrackersProvider through DeviceModule.providePlatformTrackersProvider. It caches nothing; scoping comes from the component.
 */
public final class DeviceModule_ProvidePlatformTrackersProviderFactory implements Factory<PlatformTrackersProvider> {
  /**
   * Only the Context dependency is held, and it is resolved lazily in get().
   */
  private final Provider<Context> contextProvider;

  public DeviceModule_ProvidePlatformTrackersProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlatformTrackersProvider get() {
    return providePlatformTrackersProvider(contextProvider.get());
  }

  public static DeviceModule_ProvidePlatformTrackersProviderFactory create(Provider<Context> contextProvider) {
    return new DeviceModule_ProvidePlatformTrackersProviderFactory(contextProvider);
  }

  public static PlatformTrackersProvider providePlatformTrackersProvider(Context context) {
    // checkNotNullFromProvides throws when the module returns null.
    return Preconditions.checkNotNullFromProvides(DeviceModule.providePlatformTrackersProvider(context));
  }
}
