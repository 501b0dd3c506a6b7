/*
 * Supplies StringResources to the dependency graph: each get() fetches a Context from the held
 * provider and hands it to the static helper, which calls ResourcesModule.provideStringResources.
 */
package co.cytero.di.modules.app.platform;

import android.content.Context;

import co.cytero.core.data.platform.StringResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideStringResourcesFactory
    implements Factory<StringResources> {
  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideStringResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StringResources get() {
    return provideStringResources(contextProvider.get());
  }

  public static ResourcesModule_ProvideStringResourcesFactory create(
      Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideStringResourcesFactory(contextProvider);
  }

  public static StringResources provideStringResources(Context context) {
    // Callers that already hold a Context can use this static form and skip the provider; the null
    // check throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(ResourcesModule.provideStringResources(context));
  }
}
