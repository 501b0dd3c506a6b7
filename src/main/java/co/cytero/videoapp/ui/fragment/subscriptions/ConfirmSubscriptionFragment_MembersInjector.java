/*
 * Fills the seven injected fields of a ConfirmSubscriptionFragment through Dagger's
 * MembersInjector. The constructor, or the static create, stores one javax.inject Provider per
 * dependency. injectMembers then calls each provider's get once, in field order, and hands the
 * value to the matching static inject method, which writes it straight into the fragment. Each
 * static inject method can also be called on its own to set a single field without building the
 * injector.
 */
package co.cytero.videoapp.ui.fragment.subscriptions;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.common.patterns.Mapper;
import co.cytero.common.presentation.models.PresentationPurchaseStatus;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.services.purchase.PurchaseService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmSubscriptionFragment_MembersInjector implements MembersInjector<ConfirmSubscriptionFragment> {
  /**
   * Each provider is asked again on every injectMembers call, so whether two fragments share an
   * instance depends on how the binding is scoped, not on this class.
   */
  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<TouchExplorationStateProvider> touchExplorationStateProviderProvider;

  /**
   * This provider is typed on both sides, mapping a PurchaseService.PurchaseStatus to a
   * PresentationPurchaseStatus. A binding with other type arguments will not match it.
   */
  private final Provider<Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>> purchaseStatusMapperProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * The arguments are stored as given and none is checked for null here, so a missing provider
   * only fails when injectMembers calls it.
   */
  public ConfirmSubscriptionFragment_MembersInjector(Provider<PurchaseService> purchaseServiceProvider, Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<IRemoteConfig> remoteConfigProvider, Provider<SchedulersSet> schedulersProvider, Provider<TouchExplorationStateProvider> touchExplorationStateProviderProvider, Provider<Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>> purchaseStatusMapperProvider, Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.schedulersProvider = schedulersProvider;
    this.touchExplorationStateProviderProvider = touchExplorationStateProviderProvider;
    this.purchaseStatusMapperProvider = purchaseStatusMapperProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Builds the injector exactly as the constructor does, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<ConfirmSubscriptionFragment> create(Provider<PurchaseService> purchaseServiceProvider, Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<IRemoteConfig> remoteConfigProvider, Provider<SchedulersSet> schedulersProvider, Provider<TouchExplorationStateProvider> touchExplorationStateProviderProvider, Provider<Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>> purchaseStatusMapperProvider, Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new ConfirmSubscriptionFragment_MembersInjector(purchaseServiceProvider, subscriptionRepositoryProvider, remoteConfigProvider, schedulersProvider, touchExplorationStateProviderProvider, purchaseStatusMapperProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(ConfirmSubscriptionFragment instance) {
    // Every dependency is written before the next one is asked for. If a provider throws, the
    // fields after it stay unset while the earlier ones remain written.
    injectPurchaseService(instance, purchaseServiceProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
    injectTouchExplorationStateProvider(instance, touchExplorationStateProviderProvider.get());
    injectPurchaseStatusMapper(instance, purchaseStatusMapperProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Each static injector overwrites its field even if it was already set, so calling injectMembers
   * twice replaces every dependency.
   */
  public static void injectPurchaseService(ConfirmSubscriptionFragment instance, PurchaseService purchaseService) {
    instance.purchaseService = purchaseService;
  }

  public static void injectSubscriptionRepository(ConfirmSubscriptionFragment instance, ISubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectRemoteConfig(ConfirmSubscriptionFragment instance, IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectSchedulers(ConfirmSubscriptionFragment instance, SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectTouchExplorationStateProvider(ConfirmSubscriptionFragment instance, TouchExplorationStateProvider touchExplorationStateProvider) {
    instance.touchExplorationStateProvider = touchExplorationStateProvider;
  }

  public static void injectPurchaseStatusMapper(ConfirmSubscriptionFragment instance, Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> purchaseStatusMapper) {
    instance.purchaseStatusMapper = purchaseStatusMapper;
  }

  public static void injectScreenAnalytics(ConfirmSubscriptionFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
