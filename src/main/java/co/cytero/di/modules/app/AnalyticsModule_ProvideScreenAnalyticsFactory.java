/*
 * Turns a Tracker into ScreenAnalytics. get() asks the Tracker provider, then the static
 * provideScreenAnalytics calls the module and throws if the module yields null.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ScreenAnalytics through AnalyticsModule.provideScreenAnalytics. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideScreenAnalyticsFactory implements Factory<ScreenAnalytics> {
  private final Provider<Tracker> trackerProvider;

  public AnalyticsModule_ProvideScreenAnalyticsFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ScreenAnalytics get() {
    // If the Tracker provider throws, the module is never called and the exception passes to the
    // caller.
    return provideScreenAnalytics(trackerProvider.get());
  }

  public static AnalyticsModule_ProvideScreenAnalyticsFactory create(Provider<Tracker> trackerProvider) {
    // Entry point that takes the provider; it does the same as the constructor.
    return new AnalyticsModule_ProvideScreenAnalyticsFactory(trackerProvider);
  }

  public static ScreenAnalytics provideScreenAnalytics(Tracker tracker) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideScreenAnalytics(tracker));
  }
}
