/*
 * Fills the screen analytics field of a ParentalGateFragment from a Dagger Provider kept since
 * construction, either through injectMembers or through the static setter when the caller already
 * holds a value.
 */
package co.cytero.videoapp.ui.parental.gate;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentalGateFragment_MembersInjector implements MembersInjector<ParentalGateFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public ParentalGateFragment_MembersInjector(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<ParentalGateFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new ParentalGateFragment_MembersInjector(screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(ParentalGateFragment instance) {
    // Calls get on every injection, so each fragment receives whatever instance the provider's
    // scope yields.
    instance.screenAnalytics = screenAnalyticsProvider.get();
  }

  /**
   * Bypasses the provider entirely.
   */
  public static void injectScreenAnalytics(
      ParentalGateFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
