/*
 * Builds a Dagger MembersInjector that fills eight dependency fields of a LeftMenuFragment. The
 * constructor or create stores one javax.inject Provider for each dependency. injectMembers then
 * takes a value from each provider and passes it to the matching static inject method, which
 * writes it straight into the fragment's field. The static methods can also be called alone to set
 * just one field.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.util.ApplicationSettings;

import com.powr.common.ads.AdsPrivacyService;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.privacy.ketch.domain.KetchProvider;

/**
 * Holds only the providers and never a fragment, so one injector can serve any number of
 * LeftMenuFragment instances; its whole state is the final provider fields, set once at
 * construction.
 */
public final class LeftMenuFragment_MembersInjector implements MembersInjector<LeftMenuFragment> {
  private final Provider<AuthInteractorPhone> interactorProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<BillingConfigurationProvider> billingConfigurationProvider;

  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<ConsumerProvider> consumerProvider;

  private final Provider<KetchProvider> ketchProvider;

  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  /**
   * Keeps the providers as given and resolves none of them here, so a binding's cost or failure
   * only shows up when injectMembers runs.
   */
  public LeftMenuFragment_MembersInjector(Provider<AuthInteractorPhone> interactorProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<BillingConfigurationProvider> billingConfigurationProvider,
      Provider<IRemoteConfig> remoteConfigProvider, Provider<ConsumerProvider> consumerProvider,
      Provider<KetchProvider> ketchProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    this.interactorProvider = interactorProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.billingConfigurationProvider = billingConfigurationProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.consumerProvider = consumerProvider;
    this.ketchProvider = ketchProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  /**
   * Forwards to the constructor with the same argument order; returning the MembersInjector
   * interface keeps the concrete class out of callers' signatures.
   */
  public static MembersInjector<LeftMenuFragment> create(
      Provider<AuthInteractorPhone> interactorProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<BillingConfigurationProvider> billingConfigurationProvider,
      Provider<IRemoteConfig> remoteConfigProvider, Provider<ConsumerProvider> consumerProvider,
      Provider<KetchProvider> ketchProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    return new LeftMenuFragment_MembersInjector(interactorProvider, subscriptionRepositoryProvider,
        billingConfigurationProvider, remoteConfigProvider, consumerProvider, ketchProvider,
        adsPrivacyServiceProvider, appSettingsProvider);
  }

  /**
   * Calls get() once per provider per fragment, in field order, so whether the fragment gets a
   * shared or a new object depends on how each provider is bound. If one get() throws, the fields
   * set before it stay set and the rest are left untouched.
   */
  @Override
  public void injectMembers(LeftMenuFragment instance) {
    injectInteractor(instance, interactorProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
    injectBillingConfigurationProvider(instance, billingConfigurationProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectConsumerProvider(instance, consumerProvider.get());
    injectKetchProvider(instance, ketchProvider.get());
    injectAdsPrivacyService(instance, adsPrivacyServiceProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Each inject method writes the field directly, so the target fields on LeftMenuFragment cannot
   * be private; the value is stored as passed, null included.
   */
  public static void injectInteractor(LeftMenuFragment instance, AuthInteractorPhone interactor) {
    instance.interactor = interactor;
  }

  public static void injectSubscriptionRepository(LeftMenuFragment instance,
      ISubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectBillingConfigurationProvider(LeftMenuFragment instance,
      BillingConfigurationProvider billingConfigurationProvider) {
    instance.billingConfigurationProvider = billingConfigurationProvider;
  }

  public static void injectRemoteConfig(LeftMenuFragment instance, IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectConsumerProvider(LeftMenuFragment instance,
      ConsumerProvider consumerProvider) {
    instance.consumerProvider = consumerProvider;
  }

  public static void injectKetchProvider(LeftMenuFragment instance, KetchProvider ketchProvider) {
    instance.ketchProvider = ketchProvider;
  }

  public static void injectAdsPrivacyService(LeftMenuFragment instance,
      AdsPrivacyService adsPrivacyService) {
    instance.adsPrivacyService = adsPrivacyService;
  }

  public static void injectAppSettings(LeftMenuFragment instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
