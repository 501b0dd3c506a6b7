/*
 * Supplies an OrientationSource to the dependency graph by reading a Context from the held
 * provider on every get() and forwarding it to ResourcesModule.provideOrientationSource; this
 * class caches nothing.
 */
package co.cytero.di.modules.app.platform;

import android.content.Context;

import co.cytero.core.data.platform.OrientationSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideOrientationSourceFactory
    implements Factory<OrientationSource> {
  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideOrientationSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrientationSource get() {
    return provideOrientationSource(contextProvider.get());
  }

  public static ResourcesModule_ProvideOrientationSourceFactory create(
      Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideOrientationSourceFactory(contextProvider);
  }

  public static OrientationSource provideOrientationSource(Context context) {
    // checkNotNullFromProvides turns a null module result into an immediate exception, so callers
    // of get() never receive null.
    return Preconditions.checkNotNullFromProvides(
        ResourcesModule.provideOrientationSource(context));
  }
}
