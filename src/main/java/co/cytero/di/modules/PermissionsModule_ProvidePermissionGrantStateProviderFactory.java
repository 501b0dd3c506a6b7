/*
 * Wraps PermissionsModule.providePermissionGrantStateProvider as a Dagger Factory. The constructor
 * and create() only store the Context Provider. Each get() then pulls a Context from that Provider
 * and passes it to the module method, so the module runs once per request. The static provide
 * method lets callers that already hold a Context skip the Provider.
 */
package co.cytero.di.modules;

import android.content.Context;

import co.cytero.core.platform.permissions.PermissionGrantStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsModule_ProvidePermissionGrantStateProviderFactory implements Factory<PermissionGrantStateProvider> {
  private final Provider<Context> contextProvider;

  public PermissionsModule_ProvidePermissionGrantStateProviderFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionGrantStateProvider get() {
    return providePermissionGrantStateProvider(contextProvider.get());
  }

  public static PermissionsModule_ProvidePermissionGrantStateProviderFactory create(
      Provider<Context> contextProvider) {
    return new PermissionsModule_ProvidePermissionGrantStateProviderFactory(contextProvider);
  }

  public static PermissionGrantStateProvider providePermissionGrantStateProvider(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // null is never injected.
    return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionGrantStateProvider(context));
  }
}
