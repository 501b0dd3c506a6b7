/*
 * Dagger MembersInjector that takes one ScreenAnalytics provider and, when injectMembers runs,
 * resolves it and stores the result in a PasswordRecoveredFragment's screenAnalytics field.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordRecoveredFragment_MembersInjector implements MembersInjector<PasswordRecoveredFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public PasswordRecoveredFragment_MembersInjector(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<PasswordRecoveredFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new PasswordRecoveredFragment_MembersInjector(screenAnalyticsProvider);
  }

  /**
   * Calls get() on every injection, so whether fragments share one ScreenAnalytics depends on that
   * provider's binding.
   */
  @Override
  public void injectMembers(PasswordRecoveredFragment instance) {
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Stores the argument unchanged, null included.
   */
  public static void injectScreenAnalytics(PasswordRecoveredFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
