/*
 * Builds EpgAnalytics, the type AnalyticsModule_ProvideEpgAnalyticsServiceFactory needs, from a
 * Tracker. get() resolves the Tracker and passes it to the static provideEpgAnalytics, which calls
 * the module and rejects null.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.EpgAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgAnalytics through AnalyticsModule.provideEpgAnalytics. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideEpgAnalyticsFactory implements Factory<EpgAnalytics> {
  private final Provider<Tracker> trackerProvider;

  public AnalyticsModule_ProvideEpgAnalyticsFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public EpgAnalytics get() {
    // A second call asks the provider and the module again, so two calls may yield two different
    // objects.
    return provideEpgAnalytics(trackerProvider.get());
  }

  public static AnalyticsModule_ProvideEpgAnalyticsFactory create(Provider<Tracker> trackerProvider) {
    return new AnalyticsModule_ProvideEpgAnalyticsFactory(trackerProvider);
  }

  public static EpgAnalytics provideEpgAnalytics(Tracker tracker) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideEpgAnalytics(tracker));
  }
}
