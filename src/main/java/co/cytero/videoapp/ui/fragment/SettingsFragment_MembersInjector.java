/*
 * Fills every @Inject field of SettingsFragment from twelve javax.inject Providers. The
 * constructor, or the static create, only stores the providers. injectMembers calls get on each
 * provider at injection time and passes the result to a static per-field method that assigns the
 * fragment's package-visible field. The fragment reaches this through the application component in
 * onCreate, before it reads any of these fields.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.billing.Billing;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider;
import co.cytero.core.data.playback.settings.PlaybackBackgroundSettingsProvider;
import co.cytero.core.platform.permissions.PermissionsService;
import co.cytero.core.platform.permissions.internal.PermissionsViewModel;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.services.purchase.PurchaseService;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A Dagger MembersInjector: it holds no fragment state, only providers, so one instance can fill
 * any number of SettingsFragment instances.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Providers are kept unresolved; get is called only inside injectMembers, so which instance a
   * fragment receives depends on how the component scopes each binding.
   */
  private final Provider<IRemoteConfig> remoteConfigProvider;

  /**
   * Though its name lacks the Provider suffix, this is a provider like the others, and it shares
   * its name with the fragment field it fills.
   */
  private final Provider<PlaybackBackgroundSettingsProvider> playbackBackgroundSettingsProvider;

  private final Provider<AutoPlaySettingProvider> autoPlaySettingProvider;

  private final Provider<PermissionsViewModel.Factory> permissionsViewModelFactoryProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  private final Provider<SessionTypeSource> sessionTypeSourceProvider;

  private final Provider<SchedulersSet> schedulersSetProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<Billing> billingProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Stores the twelve providers without calling get on any of them; the parameter order must match
   * what create passes.
   */
  public SettingsFragment_MembersInjector(Provider<IRemoteConfig> remoteConfigProvider,
      Provider<PlaybackBackgroundSettingsProvider> playbackBackgroundSettingsProvider,
      Provider<AutoPlaySettingProvider> autoPlaySettingProvider,
      Provider<PermissionsViewModel.Factory> permissionsViewModelFactoryProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<SessionTypeSource> sessionTypeSourceProvider,
      Provider<SchedulersSet> schedulersSetProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PurchaseService> purchaseServiceProvider, Provider<Billing> billingProvider,
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.playbackBackgroundSettingsProvider = playbackBackgroundSettingsProvider;
    this.autoPlaySettingProvider = autoPlaySettingProvider;
    this.permissionsViewModelFactoryProvider = permissionsViewModelFactoryProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
    this.sessionTypeSourceProvider = sessionTypeSourceProvider;
    this.schedulersSetProvider = schedulersSetProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.billingProvider = billingProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Static factory with the same parameters in the same order as the constructor, to which it
   * forwards them unchanged.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<IRemoteConfig> remoteConfigProvider,
      Provider<PlaybackBackgroundSettingsProvider> playbackBackgroundSettingsProvider,
      Provider<AutoPlaySettingProvider> autoPlaySettingProvider,
      Provider<PermissionsViewModel.Factory> permissionsViewModelFactoryProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<SessionTypeSource> sessionTypeSourceProvider,
      Provider<SchedulersSet> schedulersSetProvider,
      Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PurchaseService> purchaseServiceProvider, Provider<Billing> billingProvider,
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new SettingsFragment_MembersInjector(remoteConfigProvider, playbackBackgroundSettingsProvider, autoPlaySettingProvider, permissionsViewModelFactoryProvider, permissionsServiceProvider, sessionTypeSourceProvider, schedulersSetProvider, subscriptionRepositoryProvider, purchaseServiceProvider, billingProvider, appSettingsProvider, screenAnalyticsProvider);
  }

  /**
   * Each call asks every provider again, so injecting the same fragment twice replaces its fields
   * with whatever the providers return then. Each field is resolved just before it is assigned, in
   * the order written.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectPlaybackBackgroundSettingsProvider(instance, playbackBackgroundSettingsProvider.get());
    injectAutoPlaySettingProvider(instance, autoPlaySettingProvider.get());
    injectPermissionsViewModelFactory(instance, permissionsViewModelFactoryProvider.get());
    injectPermissionsService(instance, permissionsServiceProvider.get());
    injectSessionTypeSource(instance, sessionTypeSourceProvider.get());
    injectSchedulersSet(instance, schedulersSetProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
    injectPurchaseService(instance, purchaseServiceProvider.get());
    injectBilling(instance, billingProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * The static setters only assign one field and need no injector instance, so a single dependency
   * can be set on its own. They write package-private fields and so must stay in the fragment's
   * package.
   */
  public static void injectRemoteConfig(SettingsFragment instance, IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * Supplies the background playback switch's visibility, checked state and writes in
   * setupMenuItems.
   */
  public static void injectPlaybackBackgroundSettingsProvider(SettingsFragment instance,
      PlaybackBackgroundSettingsProvider playbackBackgroundSettingsProvider) {
    instance.playbackBackgroundSettingsProvider = playbackBackgroundSettingsProvider;
  }

  public static void injectAutoPlaySettingProvider(SettingsFragment instance,
      AutoPlaySettingProvider autoPlaySettingProvider) {
    instance.autoPlaySettingProvider = autoPlaySettingProvider;
  }

  /**
   * The factory is stored here, and onViewCreated later uses it to build the PermissionsViewModel.
   */
  public static void injectPermissionsViewModelFactory(SettingsFragment instance,
      PermissionsViewModel.Factory permissionsViewModelFactory) {
    instance.permissionsViewModelFactory = permissionsViewModelFactory;
  }

  public static void injectPermissionsService(SettingsFragment instance,
      PermissionsService permissionsService) {
    instance.permissionsService = permissionsService;
  }

  public static void injectSessionTypeSource(SettingsFragment instance,
      SessionTypeSource sessionTypeSource) {
    instance.sessionTypeSource = sessionTypeSource;
  }

  /**
   * The fragment reads this set's main scheduler in several streams, so it must be assigned before
   * onViewCreated runs.
   */
  public static void injectSchedulersSet(SettingsFragment instance,
      SchedulersSet schedulersSet) {
    instance.schedulersSet = schedulersSet;
  }

  public static void injectSubscriptionRepository(SettingsFragment instance,
      ISubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectPurchaseService(SettingsFragment instance,
      PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }

  /**
   * Billing's enabled flag is one of the three conditions for showing the restore purchase row.
   */
  public static void injectBilling(SettingsFragment instance, Billing billing) {
    instance.billing = billing;
  }

  public static void injectAppSettings(SettingsFragment instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }

  /**
   * Used by onResume to record each display of the settings screen.
   */
  public static void injectScreenAnalytics(SettingsFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
