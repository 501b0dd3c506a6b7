/*
 * Builds a TouchExplorationStateProvider from a Context for dependency injection. get() pulls the
 * Context from its provider and hands it to the static provideAccessibilityStateProvider, which
 * calls the module and rejects a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.platform.TouchExplorationStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies TouchExplorationStateProvider through AccessibilityModule.provideAccessibilityStateProvider. It caches nothing; scoping comes from the component.
 */
public final class AccessibilityModule_ProvideAccessibilityStateProviderFactory implements Factory<TouchExplorationStateProvider> {
  private final Provider<Context> contextProvider;

  public AccessibilityModule_ProvideAccessibilityStateProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TouchExplorationStateProvider get() {
    // Asks the provider for the Context on every call, so each request uses whatever the provider
    // returns at that moment.
    return provideAccessibilityStateProvider(contextProvider.get());
  }

  public static AccessibilityModule_ProvideAccessibilityStateProviderFactory create(Provider<Context> contextProvider) {
    return new AccessibilityModule_ProvideAccessibilityStateProviderFactory(contextProvider);
  }

  public static TouchExplorationStateProvider provideAccessibilityStateProvider(Context context) {
    // Throws NullPointerException if the module returns null, since this binding is non-nullable.
    return Preconditions.checkNotNullFromProvides(AccessibilityModule.provideAccessibilityStateProvider(context));
  }
}
