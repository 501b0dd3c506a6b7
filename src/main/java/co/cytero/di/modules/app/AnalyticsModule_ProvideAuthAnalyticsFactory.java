/*
 * Builds AuthAnalytics from a Tracker. get() resolves the Tracker and routes it through the static
 * provideAuthAnalytics, which invokes the module and throws on null.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.AuthAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AuthAnalytics through AnalyticsModule.provideAuthAnalytics. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideAuthAnalyticsFactory implements Factory<AuthAnalytics> {
  private final Provider<Tracker> trackerProvider;

  public AnalyticsModule_ProvideAuthAnalyticsFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AuthAnalytics get() {
    return provideAuthAnalytics(trackerProvider.get());
  }

  public static AnalyticsModule_ProvideAuthAnalyticsFactory create(Provider<Tracker> trackerProvider) {
    // Wraps the given provider without resolving it, so the Tracker is first obtained when get()
    // is called.
    return new AnalyticsModule_ProvideAuthAnalyticsFactory(trackerProvider);
  }

  public static AuthAnalytics provideAuthAnalytics(Tracker tracker) {
    // A null module result fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideAuthAnalytics(tracker));
  }
}
