/*
 * Produces a PrivacyProvider from an Android Context and a DidomiProvider by calling
 * PrivacyModule.provideDidomiPrivacyProvider. Its DidomiProvider input matches the output type of
 * PrivacyModule_ProvideDidomiInitializerFactory. Both inputs are resolved on every get() call.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.privacy.PrivacyProvider;
import tv.powr.privacy.didomi.DidomiProvider;

public final class PrivacyModule_ProvideDidomiPrivacyProviderFactory implements Factory<PrivacyProvider> {
  /**
   * Held as providers so that neither the Context nor the DidomiProvider is obtained until a
   * PrivacyProvider is requested.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DidomiProvider> didomiProvider;

  public PrivacyModule_ProvideDidomiPrivacyProviderFactory(Provider<Context> contextProvider,
      Provider<DidomiProvider> didomiProvider) {
    this.contextProvider = contextProvider;
    this.didomiProvider = didomiProvider;
  }

  @Override
  public PrivacyProvider get() {
    // The Context is resolved before the DidomiProvider because Java evaluates arguments left to
    // right.
    return provideDidomiPrivacyProvider(contextProvider.get(), didomiProvider.get());
  }

  public static PrivacyModule_ProvideDidomiPrivacyProviderFactory create(
      Provider<Context> contextProvider, Provider<DidomiProvider> didomiProvider) {
    // Each call creates a separate factory around the given pair of providers.
    return new PrivacyModule_ProvideDidomiPrivacyProviderFactory(contextProvider, didomiProvider);
  }

  public static PrivacyProvider provideDidomiPrivacyProvider(Context context,
      DidomiProvider didomiProvider) {
    // A null PrivacyProvider from the module makes this throw.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideDidomiPrivacyProvider(context, didomiProvider));
  }
}
