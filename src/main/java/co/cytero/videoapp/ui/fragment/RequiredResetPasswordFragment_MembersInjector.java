/*
 * Dagger MembersInjector that holds a single ScreenAnalytics provider and, in injectMembers,
 * resolves it and writes the result into a RequiredResetPasswordFragment's screenAnalytics field.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequiredResetPasswordFragment_MembersInjector implements MembersInjector<RequiredResetPasswordFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public RequiredResetPasswordFragment_MembersInjector(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<RequiredResetPasswordFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new RequiredResetPasswordFragment_MembersInjector(screenAnalyticsProvider);
  }

  /**
   * Resolves the provider once per injected fragment; calling it again overwrites the field with a
   * new get() result.
   */
  @Override
  public void injectMembers(RequiredResetPasswordFragment instance) {
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Assigns directly, so the field needs package or wider visibility.
   */
  public static void injectScreenAnalytics(RequiredResetPasswordFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
