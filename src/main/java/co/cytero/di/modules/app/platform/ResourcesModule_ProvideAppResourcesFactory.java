/*
 * Supplies AppResources to the dependency graph: get() pulls a Context from the held provider and
 * passes it through the static helper to ResourcesModule.provideAppResources, so each call runs
 * the module method afresh.
 */
package co.cytero.di.modules.app.platform;

import android.content.Context;

import co.cytero.common.platform.AppResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideAppResourcesFactory implements Factory<AppResources> {
  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideAppResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppResources get() {
    return provideAppResources(contextProvider.get());
  }

  public static ResourcesModule_ProvideAppResourcesFactory create(
      Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideAppResourcesFactory(contextProvider);
  }

  public static AppResources provideAppResources(Context context) {
    // A null return from the module method throws here instead of reaching the class that asked
    // for AppResources.
    return Preconditions.checkNotNullFromProvides(ResourcesModule.provideAppResources(context));
  }
}
