/*
 * Writes the welcome screen's injected fields from four Dagger providers. injectMembers fetches
 * one value from each provider and stores it in this order: orientation repository, remote config,
 * touch exploration state provider, screen analytics. The orientation repository has no setter
 * here and is written through the base activity's injector. Each of the other three has a static
 * setter that writes just that one field and can be called on its own.
 */
package co.cytero.videoapp;

import co.cytero.core.BaseActivity_MembersInjector;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.repositories.IOrientationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<IOrientationRepository> orientationRepositoryProvider;

  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<TouchExplorationStateProvider> touchExplorationStateProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Each provider is held as given, and nothing is fetched from it until injectMembers runs.
   */
  public WelcomeActivity_MembersInjector(
      Provider<IOrientationRepository> orientationRepositoryProvider,
      Provider<IRemoteConfig> remoteConfigProvider,
      Provider<TouchExplorationStateProvider> touchExplorationStateProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.orientationRepositoryProvider = orientationRepositoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.touchExplorationStateProvider = touchExplorationStateProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
      Provider<IOrientationRepository> orientationRepositoryProvider,
      Provider<IRemoteConfig> remoteConfigProvider,
      Provider<TouchExplorationStateProvider> touchExplorationStateProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    // Arguments must stay in the constructor's order, because all four are passed on by position.
    return new WelcomeActivity_MembersInjector(orientationRepositoryProvider, remoteConfigProvider, touchExplorationStateProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // This field is written through BaseActivity_MembersInjector, since this class declares no
    // setter for it.
    BaseActivity_MembersInjector.injectOrientationRepository(instance, orientationRepositoryProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectTouchExplorationStateProvider(instance, touchExplorationStateProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Writes only remoteConfig and leaves the other fields unchanged.
   */
  public static void injectRemoteConfig(WelcomeActivity instance, IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * Writes only the provider whose stream WelcomeActivity subscribes to in onStart, so it must be
   * set before that point.
   */
  public static void injectTouchExplorationStateProvider(WelcomeActivity instance,
      TouchExplorationStateProvider touchExplorationStateProvider) {
    instance.touchExplorationStateProvider = touchExplorationStateProvider;
  }

  public static void injectScreenAnalytics(WelcomeActivity instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
