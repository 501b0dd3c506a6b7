/*
 * Supplies a TimeDateFormatter to the dependency graph by resolving a Context from the held
 * provider on every get() and passing it through the static helper to
 * ResourcesModule.provideTimeDateFormatter.
 */
package co.cytero.di.modules.app.platform;

import android.content.Context;

import co.cytero.core.data.platform.TimeDateFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResourcesModule_ProvideTimeDateFormatterFactory
    implements Factory<TimeDateFormatter> {
  private final Provider<Context> contextProvider;

  public ResourcesModule_ProvideTimeDateFormatterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeDateFormatter get() {
    return provideTimeDateFormatter(contextProvider.get());
  }

  public static ResourcesModule_ProvideTimeDateFormatterFactory create(
      Provider<Context> contextProvider) {
    return new ResourcesModule_ProvideTimeDateFormatterFactory(contextProvider);
  }

  public static TimeDateFormatter provideTimeDateFormatter(Context context) {
    // This factory keeps no instance, so each call builds through the module again; a null result
    // throws here rather than being injected.
    return Preconditions.checkNotNullFromProvides(
        ResourcesModule.provideTimeDateFormatter(context));
  }
}
