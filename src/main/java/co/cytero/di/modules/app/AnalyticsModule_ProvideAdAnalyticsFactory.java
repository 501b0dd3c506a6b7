/*
 * Builds AdAnalytics from a Tracker. get() obtains the Tracker from its provider and passes it
 * through the static provideAdAnalytics, which calls the module and refuses null.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.AdAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AdAnalytics through AnalyticsModule.provideAdAnalytics. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideAdAnalyticsFactory implements Factory<AdAnalytics> {
  private final Provider<Tracker> trackerProvider;

  public AnalyticsModule_ProvideAdAnalyticsFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AdAnalytics get() {
    // Asks the provider anew on each call; whether the Tracker is shared depends on how that
    // provider is scoped.
    return provideAdAnalytics(trackerProvider.get());
  }

  public static AnalyticsModule_ProvideAdAnalyticsFactory create(Provider<Tracker> trackerProvider) {
    return new AnalyticsModule_ProvideAdAnalyticsFactory(trackerProvider);
  }

  public static AdAnalytics provideAdAnalytics(Tracker tracker) {
    // Null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideAdAnalytics(tracker));
  }
}
