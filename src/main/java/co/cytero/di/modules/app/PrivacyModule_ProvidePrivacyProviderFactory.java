/*
 * Builds a PrivacyProvider by pulling a Context and a DidomiProvider from their providers on each
 * get() and passing both to PrivacyModule.provideDidomiPrivacyProvider. Unlike the ad factories,
 * each create() call returns a new factory object. This factory caches nothing, so every get()
 * asks both providers again.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.privacy.PrivacyProvider;
import tv.powr.privacy.didomi.DidomiProvider;

public final class PrivacyModule_ProvidePrivacyProviderFactory implements Factory<PrivacyProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<DidomiProvider> didomiProvider;

  public PrivacyModule_ProvidePrivacyProviderFactory(Provider<Context> contextProvider,
      Provider<DidomiProvider> didomiProvider) {
    this.contextProvider = contextProvider;
    this.didomiProvider = didomiProvider;
  }

  @Override
  public PrivacyProvider get() {
    return providePrivacyProvider(contextProvider.get(), didomiProvider.get());
  }

  public static PrivacyModule_ProvidePrivacyProviderFactory create(
      Provider<Context> contextProvider, Provider<DidomiProvider> didomiProvider) {
    return new PrivacyModule_ProvidePrivacyProviderFactory(contextProvider, didomiProvider);
  }

  public static PrivacyProvider providePrivacyProvider(Context context, DidomiProvider didomi) {
    // A null from the module method throws NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideDidomiPrivacyProvider(context, didomi));
  }
}
