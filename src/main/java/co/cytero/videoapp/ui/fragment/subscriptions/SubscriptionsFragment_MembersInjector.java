/*
 * Fills the four injected fields of a SubscriptionsFragment. The constructor or create keeps one
 * provider per field. injectMembers resolves each provider once per call, in declaration order,
 * and writes each value through its static inject method, which assigns the fragment's field
 * directly.
 */
package co.cytero.videoapp.ui.fragment.subscriptions;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.videoapp.remote.config.IRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionsFragment_MembersInjector implements MembersInjector<SubscriptionsFragment> {
  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<TouchExplorationStateProvider> touchExplorationStateProviderProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * No argument is checked, so a null provider surfaces only when injectMembers calls get on it.
   */
  public SubscriptionsFragment_MembersInjector(Provider<IRemoteConfig> remoteConfigProvider, Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<TouchExplorationStateProvider> touchExplorationStateProviderProvider, Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.touchExplorationStateProviderProvider = touchExplorationStateProviderProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, built exactly as the constructor builds it.
   */
  public static MembersInjector<SubscriptionsFragment> create(Provider<IRemoteConfig> remoteConfigProvider, Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<TouchExplorationStateProvider> touchExplorationStateProviderProvider, Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new SubscriptionsFragment_MembersInjector(remoteConfigProvider, subscriptionRepositoryProvider, touchExplorationStateProviderProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(SubscriptionsFragment instance) {
    // The order matters only on failure: a provider that throws leaves the fields after it unset,
    // while the earlier ones stay written.
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
    injectTouchExplorationStateProvider(instance, touchExplorationStateProviderProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Each static method overwrites its field unconditionally, so a repeated injectMembers call
   * replaces all four dependencies with fresh provider results.
   */
  public static void injectRemoteConfig(SubscriptionsFragment instance, IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectSubscriptionRepository(SubscriptionsFragment instance, ISubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectTouchExplorationStateProvider(SubscriptionsFragment instance, TouchExplorationStateProvider touchExplorationStateProvider) {
    instance.touchExplorationStateProvider = touchExplorationStateProvider;
  }

  /**
   * The field must be reachable from this package, since it is assigned directly rather than
   * through a setter.
   */
  public static void injectScreenAnalytics(SubscriptionsFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
