/*
 * Dagger factory for the TV consent view model factory. It is built with one provider for each of
 * the six parameters of KetchScreenModule.provideTvViewModelFactory. On each get it asks every
 * provider for its value and calls that module method with them. Nothing is cached, so each get
 * returns a new KetchViewModel.Factory. The static provide method can also be called directly with
 * ready values.
 */
package tv.powr.privacy.ketch;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.extenstions.rx2.GlobalDisposable;
import com.powr.common.ads.AdsPrivacyService;
import tv.powr.common.AppSetIdService;
import tv.powr.privacy.ketch.domain.KetchConsentService;
import tv.powr.privacy.ketch.domain.KetchProvider;
import tv.powr.privacy.ketch.ui.tv.KetchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KetchScreenModule_ProvideTvViewModelFactoryFactory implements Factory<KetchViewModel.Factory> {
  private final Provider<GlobalDisposable> appDisposableProvider;

  private final Provider<KetchConsentService> serviceProvider;

  private final Provider<KetchProvider> configProviderProvider;

  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<AppSetIdService> appSetIdServiceProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  /**
   * The constructor only stores the providers; none is read until get, so dependencies are looked
   * up on each call.
   */
  public KetchScreenModule_ProvideTvViewModelFactoryFactory(Provider<GlobalDisposable> appDisposableProvider, Provider<KetchConsentService> serviceProvider, Provider<KetchProvider> configProviderProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<AppSetIdService> appSetIdServiceProvider, Provider<SchedulersSet> schedulersProvider) {
    this.appDisposableProvider = appDisposableProvider;
    this.serviceProvider = serviceProvider;
    this.configProviderProvider = configProviderProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.appSetIdServiceProvider = appSetIdServiceProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public KetchViewModel.Factory get() {
    // Arguments follow the module's parameter order: app disposable, consent service, Ketch
    // provider, ads privacy, app set id, schedulers.
    return provideTvViewModelFactory(appDisposableProvider.get(), serviceProvider.get(), configProviderProvider.get(), adsPrivacyServiceProvider.get(), appSetIdServiceProvider.get(), schedulersProvider.get());
  }

  /**
   * Same as the constructor. Unlike the factories that take no providers, this gives no shared
   * instance.
   */
  public static KetchScreenModule_ProvideTvViewModelFactoryFactory create(Provider<GlobalDisposable> appDisposableProvider, Provider<KetchConsentService> serviceProvider, Provider<KetchProvider> configProviderProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<AppSetIdService> appSetIdServiceProvider, Provider<SchedulersSet> schedulersProvider) {
    return new KetchScreenModule_ProvideTvViewModelFactoryFactory(appDisposableProvider, serviceProvider, configProviderProvider, adsPrivacyServiceProvider, appSetIdServiceProvider, schedulersProvider);
  }

  public static KetchViewModel.Factory provideTvViewModelFactory(GlobalDisposable appDisposable, KetchConsentService service, KetchProvider configProvider, AdsPrivacyService adsPrivacyService, AppSetIdService appSetIdService, SchedulersSet schedulers) {
    // Throws if the module method returns null, so callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(KetchScreenModule.provideTvViewModelFactory(appDisposable, service, configProvider, adsPrivacyService, appSetIdService, schedulers));
  }
}
