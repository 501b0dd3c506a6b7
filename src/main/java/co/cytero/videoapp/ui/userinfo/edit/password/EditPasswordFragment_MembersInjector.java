/*
 * Fills the screen analytics field of an EditPasswordFragment, from the stored Dagger Provider in
 * injectMembers or from a caller's value in the static setter.
 */
package co.cytero.videoapp.ui.userinfo.edit.password;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditPasswordFragment_MembersInjector implements MembersInjector<EditPasswordFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public EditPasswordFragment_MembersInjector(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<EditPasswordFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new EditPasswordFragment_MembersInjector(screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(EditPasswordFragment instance) {
    // Resolution is deferred to this call; the constructor only keeps the provider.
    instance.screenAnalytics = screenAnalyticsProvider.get();
  }

  /**
   * Writes the supplied instance straight into the fragment, leaving the provider unused.
   */
  public static void injectScreenAnalytics(
      EditPasswordFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
