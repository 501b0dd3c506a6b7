/*
 * Produces the PrivacyProvider returned by PrivacyModule.provideResolvingPrivacyProvider from
 * remote config, a DidomiProvider and two other PrivacyProvider instances. Its output has the same
 * type as two of its own inputs. Which PrivacyProvider binding reaches each field depends only on
 * the order of arguments the component passes to create.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.remote.config.IRemoteConfig;
import tv.powr.privacy.PrivacyProvider;
import tv.powr.privacy.didomi.DidomiProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrivacyModule_ProvideResolvingPrivacyProviderFactory implements Factory<PrivacyProvider> {
  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<DidomiProvider> didomiProviderProvider;

  /**
   * Same type as ketchPrivacyProviderProvider; only argument position separates them, third for
   * this field and fourth for the other.
   */
  private final Provider<PrivacyProvider> didomiPrivacyProviderProvider;

  private final Provider<PrivacyProvider> ketchPrivacyProviderProvider;

  public PrivacyModule_ProvideResolvingPrivacyProviderFactory(Provider<IRemoteConfig> remoteConfigProvider, Provider<DidomiProvider> didomiProviderProvider, Provider<PrivacyProvider> didomiPrivacyProviderProvider, Provider<PrivacyProvider> ketchPrivacyProviderProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.didomiProviderProvider = didomiProviderProvider;
    this.didomiPrivacyProviderProvider = didomiPrivacyProviderProvider;
    this.ketchPrivacyProviderProvider = ketchPrivacyProviderProvider;
  }

  @Override
  public PrivacyProvider get() {
    // All four providers are resolved before the module method runs, so both PrivacyProvider
    // inputs are built on every call, whatever the module then does with them.
    return provideResolvingPrivacyProvider(remoteConfigProvider.get(), didomiProviderProvider.get(), didomiPrivacyProviderProvider.get(), ketchPrivacyProviderProvider.get());
  }

  public static PrivacyModule_ProvideResolvingPrivacyProviderFactory create(Provider<IRemoteConfig> remoteConfigProvider, Provider<DidomiProvider> didomiProviderProvider, Provider<PrivacyProvider> didomiPrivacyProviderProvider, Provider<PrivacyProvider> ketchPrivacyProviderProvider) {
    return new PrivacyModule_ProvideResolvingPrivacyProviderFactory(remoteConfigProvider, didomiProviderProvider, didomiPrivacyProviderProvider, ketchPrivacyProviderProvider);
  }

  public static PrivacyProvider provideResolvingPrivacyProvider(IRemoteConfig remoteConfig, DidomiProvider didomiProvider, PrivacyProvider didomiPrivacyProvider, PrivacyProvider ketchPrivacyProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideResolvingPrivacyProvider(remoteConfig, didomiProvider, didomiPrivacyProvider, ketchPrivacyProvider));
  }
}
