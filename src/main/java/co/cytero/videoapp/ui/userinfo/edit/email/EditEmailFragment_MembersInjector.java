/*
 * Puts a ScreenAnalytics into an EditEmailFragment, either resolved from the held Provider during
 * injectMembers or given directly to the static setter.
 */
package co.cytero.videoapp.ui.userinfo.edit.email;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditEmailFragment_MembersInjector implements MembersInjector<EditEmailFragment> {
  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public EditEmailFragment_MembersInjector(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<EditEmailFragment> create(
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new EditEmailFragment_MembersInjector(screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(EditEmailFragment instance) {
    // The provider is only read at this point; creating the injector resolves nothing.
    instance.screenAnalytics = screenAnalyticsProvider.get();
  }

  /**
   * Skips the provider and stores the caller's value on the fragment.
   */
  public static void injectScreenAnalytics(
      EditEmailFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
