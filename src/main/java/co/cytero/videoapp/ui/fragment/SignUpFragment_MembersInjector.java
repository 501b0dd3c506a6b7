/*
 * Fills the two injected fields of SignUpFragment, authInteractorPhone and screenAnalytics, from
 * the providers given at construction.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<AuthInteractorPhone> authInteractorPhoneProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public SignUpFragment_MembersInjector(Provider<AuthInteractorPhone> authInteractorPhoneProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.authInteractorPhoneProvider = authInteractorPhoneProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Same as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<SignUpFragment> create(
      Provider<AuthInteractorPhone> authInteractorPhoneProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new SignUpFragment_MembersInjector(authInteractorPhoneProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // Calls get() on each provider once per injectMembers call, in this order, and writes the
    // values straight into the fragment's fields.
    injectAuthInteractorPhone(instance, authInteractorPhoneProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Static setters that assign one field directly, usable without an injector instance.
   */
  public static void injectAuthInteractorPhone(SignUpFragment instance,
      AuthInteractorPhone authInteractorPhone) {
    instance.authInteractorPhone = authInteractorPhone;
  }

  public static void injectScreenAnalytics(SignUpFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
