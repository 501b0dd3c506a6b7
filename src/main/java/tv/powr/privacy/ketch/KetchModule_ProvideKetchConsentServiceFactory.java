/*
 * Dagger factory for the consent service. It holds one provider for each of the five dependencies.
 * On each get it asks every provider for a value and passes them all to
 * KetchModule.provideKetchConsentService. The static provide method makes that call itself for
 * callers that already have the values. Neither the constructor nor create caches anything, so
 * each get builds a new service.
 */
package tv.powr.privacy.ketch;

import com.powr.common.ads.AdsPrivacyService;
import tv.powr.common.AppSetIdService;
import tv.powr.privacy.ketch.data.KetchStorage;
import tv.powr.privacy.ketch.domain.KetchConsentService;
import tv.powr.privacy.ketch.domain.KetchProvider;
import tv.powr.privacy.ketch.domain.KetchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KetchModule_ProvideKetchConsentServiceFactory implements Factory<KetchConsentService> {
  private final Provider<KetchRepository> repositoryProvider;

  private final Provider<KetchStorage> storageProvider;

  private final Provider<KetchProvider> ketchProviderProvider;

  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<AppSetIdService> appSetIdServiceProvider;

  public KetchModule_ProvideKetchConsentServiceFactory(Provider<KetchRepository> repositoryProvider, Provider<KetchStorage> storageProvider, Provider<KetchProvider> ketchProviderProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<AppSetIdService> appSetIdServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
    this.ketchProviderProvider = ketchProviderProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.appSetIdServiceProvider = appSetIdServiceProvider;
  }

  @Override
  public KetchConsentService get() {
    // Providers are read in the module method's parameter order: repository, storage, Ketch
    // provider, ads privacy, app set id. The module then reorders them for the impl.
    return provideKetchConsentService(repositoryProvider.get(), storageProvider.get(), ketchProviderProvider.get(), adsPrivacyServiceProvider.get(), appSetIdServiceProvider.get());
  }

  public static KetchModule_ProvideKetchConsentServiceFactory create(Provider<KetchRepository> repositoryProvider, Provider<KetchStorage> storageProvider, Provider<KetchProvider> ketchProviderProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<AppSetIdService> appSetIdServiceProvider) {
    return new KetchModule_ProvideKetchConsentServiceFactory(repositoryProvider, storageProvider, ketchProviderProvider, adsPrivacyServiceProvider, appSetIdServiceProvider);
  }

  public static KetchConsentService provideKetchConsentService(KetchRepository repository, KetchStorage storage, KetchProvider ketchProvider, AdsPrivacyService adsPrivacyService, AppSetIdService appSetIdService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get never hands out a null service.
    return Preconditions.checkNotNullFromProvides(KetchModule.provideKetchConsentService(repository, storage, ketchProvider, adsPrivacyService, appSetIdService));
  }
}
