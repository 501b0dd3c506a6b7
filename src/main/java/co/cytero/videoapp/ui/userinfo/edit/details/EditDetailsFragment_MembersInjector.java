/*
 * Sets the screen analytics field of an EditDetailsFragment, resolving it from the stored Provider
 * in injectMembers or taking it directly in the static method.
 */
package co.cytero.videoapp.ui.userinfo.edit.details;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDetailsFragment_MembersInjector implements MembersInjector<EditDetailsFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public EditDetailsFragment_MembersInjector(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<EditDetailsFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new EditDetailsFragment_MembersInjector(screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(EditDetailsFragment instance) {
    // The provider is queried here rather than in the constructor, so resolution waits until a
    // fragment is injected.
    instance.screenAnalytics = screenAnalyticsProvider.get();
  }

  /**
   * Assigns the supplied ScreenAnalytics without consulting the provider.
   */
  public static void injectScreenAnalytics(
      EditDetailsFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
