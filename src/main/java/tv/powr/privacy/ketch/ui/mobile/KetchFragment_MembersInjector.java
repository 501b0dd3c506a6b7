/*
 * Fills the phone consent fragment's injected fields. injectMembers asks each of its four
 * providers for a value and hands it to the matching static inject method, which writes it
 * straight into the fragment's field. The static create builds an injector from the same four
 * providers.
 */
package tv.powr.privacy.ketch.ui.mobile;

import co.cytero.common.schedulers.SchedulersSet;
import com.powr.common.ads.AdsPrivacyService;
import tv.powr.common.AppSetIdService;
import tv.powr.privacy.ketch.data.KetchStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields of the phone consent screen; they must stay non-private.
 */
public final class KetchFragment_MembersInjector implements MembersInjector<KetchFragment> {
  /**
   * Each injectMembers call asks every provider again, so whether fragments share an instance
   * depends on how each provider is scoped.
   */
  private final Provider<KetchStorage> storageProvider;

  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<AppSetIdService> appSetIdServiceProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  public KetchFragment_MembersInjector(Provider<KetchStorage> storageProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<AppSetIdService> appSetIdServiceProvider, Provider<SchedulersSet> schedulersProvider) {
    this.storageProvider = storageProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.appSetIdServiceProvider = appSetIdServiceProvider;
    this.schedulersProvider = schedulersProvider;
  }

  public static MembersInjector<KetchFragment> create(Provider<KetchStorage> storageProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<AppSetIdService> appSetIdServiceProvider, Provider<SchedulersSet> schedulersProvider) {
    return new KetchFragment_MembersInjector(storageProvider, adsPrivacyServiceProvider, appSetIdServiceProvider, schedulersProvider);
  }

  @Override
  public void injectMembers(KetchFragment instance) {
    injectStorage(instance, storageProvider.get());
    injectAdsPrivacyService(instance, adsPrivacyServiceProvider.get());
    injectAppSetIdService(instance, appSetIdServiceProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
  }

  public static void injectStorage(KetchFragment instance, KetchStorage storage) {
    // A direct field write, which is why the fragment's injected properties are public lateinit
    // vars.
    instance.storage = storage;
  }

  public static void injectAdsPrivacyService(KetchFragment instance, AdsPrivacyService adsPrivacyService) {
    instance.adsPrivacyService = adsPrivacyService;
  }

  public static void injectAppSetIdService(KetchFragment instance, AppSetIdService appSetIdService) {
    instance.appSetIdService = appSetIdService;
  }

  public static void injectSchedulers(KetchFragment instance, SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }
}
