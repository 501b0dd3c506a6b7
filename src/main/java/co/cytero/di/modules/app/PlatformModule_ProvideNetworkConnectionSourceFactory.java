/*
 * Yields a NetworkConnectionSource built from an Android Context by
 * PlatformModule.provideNetworkConnectionSource. Creating the factory only stores the Context
 * provider. The module is not called until get or the static method runs.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.platform.NetworkConnectionSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NetworkConnectionSource through PlatformModule.provideNetworkConnectionSource. It caches nothing; scoping comes from the component.
 */
public final class PlatformModule_ProvideNetworkConnectionSourceFactory implements Factory<NetworkConnectionSource> {
  private final Provider<Context> contextProvider;

  public PlatformModule_ProvideNetworkConnectionSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectionSource get() {
    // Resolves the Context again on every call.
    return provideNetworkConnectionSource(contextProvider.get());
  }

  public static PlatformModule_ProvideNetworkConnectionSourceFactory create(Provider<Context> contextProvider) {
    return new PlatformModule_ProvideNetworkConnectionSourceFactory(contextProvider);
  }

  public static NetworkConnectionSource provideNetworkConnectionSource(Context context) {
    // A null from PlatformModule surfaces here as NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlatformModule.provideNetworkConnectionSource(context));
  }
}
