/*
 * Assigns a ScreenAnalytics to a UserInfoFragment, from the stored Dagger Provider in
 * injectMembers or directly from the argument of the static setter.
 */
package co.cytero.videoapp.ui.userinfo.view;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoFragment_MembersInjector implements MembersInjector<UserInfoFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public UserInfoFragment_MembersInjector(Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<UserInfoFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new UserInfoFragment_MembersInjector(screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(UserInfoFragment instance) {
    // The provider is consulted only here, once per injected fragment.
    instance.screenAnalytics = screenAnalyticsProvider.get();
  }

  /**
   * Stores the caller's instance and ignores the provider.
   */
  public static void injectScreenAnalytics(
      UserInfoFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
