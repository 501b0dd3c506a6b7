/*
 * Dagger MembersInjector that fills the dependency fields of a SettingsFragment after the fragment
 * exists. It keeps one javax.inject Provider per field. injectMembers asks each provider for a
 * value and passes it to a matching static inject method, which assigns the fragment field
 * directly. The static methods can also be called on their own to set a single field, and create
 * is a factory that only forwards to the constructor.
 */
package co.cytero.tvapp.ui.settings;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.billing.Billing;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.tvapp.domain.auth.AuthInteractorTv;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.services.purchase.PurchaseService;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.privacy.ketch.domain.KetchProvider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks again; whether get
   * returns the same instance depends on how the binding is scoped.
   */
  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<AuthInteractorTv> authInteractorProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<ConsumerProvider> consumerProvider;

  private final Provider<KetchProvider> ketchProvider;

  private final Provider<Billing> billingProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Each argument must line up with the field of the same type. create passes them in this same
   * order, so reordering parameters means changing both.
   */
  public SettingsFragment_MembersInjector(Provider<IRemoteConfig> remoteConfigProvider,
      Provider<AuthInteractorTv> authInteractorProvider,
      Provider<SchedulersSet> schedulersProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<ConsumerProvider> consumerProvider, Provider<KetchProvider> ketchProvider,
      Provider<Billing> billingProvider, Provider<ApplicationSettings> appSettingsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    // All ten providers are final, so the set is fixed for the injector's lifetime.
    this.remoteConfigProvider = remoteConfigProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.schedulersProvider = schedulersProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.consumerProvider = consumerProvider;
    this.ketchProvider = ketchProvider;
    this.billingProvider = billingProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Static factory with the same ten parameters, forwarded unchanged to the constructor.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<IRemoteConfig> remoteConfigProvider,
      Provider<AuthInteractorTv> authInteractorProvider,
      Provider<SchedulersSet> schedulersProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<ConsumerProvider> consumerProvider, Provider<KetchProvider> ketchProvider,
      Provider<Billing> billingProvider, Provider<ApplicationSettings> appSettingsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new SettingsFragment_MembersInjector(remoteConfigProvider, authInteractorProvider, schedulersProvider, subscriptionRepositoryProvider, purchaseServiceProvider, consumerProvider, ketchProvider, billingProvider, appSettingsProvider, screenAnalyticsProvider);
  }

  /**
   * Runs on a fragment that has already been constructed, so anything the fragment reads during
   * its own constructor is not yet set by this method.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    // Values are fetched one at a time in this order. If a get call throws, the fields assigned
    // before it stay set and the later ones stay unassigned.
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
    injectPurchaseService(instance, purchaseServiceProvider.get());
    injectConsumerProvider(instance, consumerProvider.get());
    injectKetchProvider(instance, ketchProvider.get());
    injectBilling(instance, billingProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Direct field assignment means SettingsFragment must declare remoteConfig with at least package
   * visibility; every inject method below relies on the same rule.
   */
  public static void injectRemoteConfig(SettingsFragment instance,
      IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectAuthInteractor(SettingsFragment instance,
      AuthInteractorTv authInteractor) {
    instance.authInteractor = authInteractor;
  }

  /**
   * Same pattern as the others: whatever object is passed in is stored as is, with no check on its
   * value.
   */
  public static void injectSchedulers(SettingsFragment instance, SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectSubscriptionRepository(SettingsFragment instance,
      ISubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectPurchaseService(SettingsFragment instance,
      PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }

  public static void injectConsumerProvider(SettingsFragment instance,
      ConsumerProvider consumerProvider) {
    instance.consumerProvider = consumerProvider;
  }

  /**
   * Can be called outside injectMembers to replace only this one field, for example with a test
   * double.
   */
  public static void injectKetchProvider(SettingsFragment instance, KetchProvider ketchProvider) {
    instance.ketchProvider = ketchProvider;
  }

  public static void injectBilling(SettingsFragment instance, Billing billing) {
    instance.billing = billing;
  }

  public static void injectAppSettings(SettingsFragment instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }

  /**
   * Last in the injectMembers order, so by the time it runs every other field listed here has been
   * assigned.
   */
  public static void injectScreenAnalytics(SettingsFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
