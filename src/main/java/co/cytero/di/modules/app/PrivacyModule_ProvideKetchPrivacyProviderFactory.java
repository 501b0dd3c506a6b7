/*
 * Produces a PrivacyProvider from a KetchStorage and a KetchProvider through
 * PrivacyModule.provideKetchPrivacyProvider. It implements Factory<PrivacyProvider>, the same type
 * as the Didomi privacy factory, but builds the value from Ketch inputs. Both providers are
 * resolved again on each get() call.
 */
package co.cytero.di.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.privacy.PrivacyProvider;
import tv.powr.privacy.ketch.data.KetchStorage;
import tv.powr.privacy.ketch.domain.KetchProvider;

public final class PrivacyModule_ProvideKetchPrivacyProviderFactory implements Factory<PrivacyProvider> {
  /**
   * The storage and Ketch sources are kept unresolved and are only queried inside get().
   */
  private final Provider<KetchStorage> storageProvider;

  private final Provider<KetchProvider> ketchProvider;

  public PrivacyModule_ProvideKetchPrivacyProviderFactory(Provider<KetchStorage> storageProvider,
      Provider<KetchProvider> ketchProvider) {
    this.storageProvider = storageProvider;
    this.ketchProvider = ketchProvider;
  }

  @Override
  public PrivacyProvider get() {
    // Left-to-right evaluation resolves storage before the KetchProvider. If storage fails, the
    // KetchProvider is never requested.
    return provideKetchPrivacyProvider(storageProvider.get(), ketchProvider.get());
  }

  public static PrivacyModule_ProvideKetchPrivacyProviderFactory create(
      Provider<KetchStorage> storageProvider, Provider<KetchProvider> ketchProvider) {
    // Returns a new factory per call, since each factory holds its own two providers.
    return new PrivacyModule_ProvideKetchPrivacyProviderFactory(storageProvider, ketchProvider);
  }

  public static PrivacyProvider provideKetchPrivacyProvider(KetchStorage storage,
      KetchProvider ketchProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideKetchPrivacyProvider(storage, ketchProvider));
  }
}
