/*
 * Builds PlaybackAnalytics out of a Tracker. get() resolves the Tracker and sends it through the
 * static providePlaybackAnalytics, which calls the module and fails on a null result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.PlaybackAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PlaybackAnalytics through AnalyticsModule.providePlaybackAnalytics. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvidePlaybackAnalyticsFactory implements Factory<PlaybackAnalytics> {
  private final Provider<Tracker> trackerProvider;

  public AnalyticsModule_ProvidePlaybackAnalyticsFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public PlaybackAnalytics get() {
    // Resolves the Tracker on every call; with an unscoped Tracker provider, each call may get a
    // different Tracker.
    return providePlaybackAnalytics(trackerProvider.get());
  }

  public static AnalyticsModule_ProvidePlaybackAnalyticsFactory create(Provider<Tracker> trackerProvider) {
    return new AnalyticsModule_ProvidePlaybackAnalyticsFactory(trackerProvider);
  }

  public static PlaybackAnalytics providePlaybackAnalytics(Tracker tracker) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.providePlaybackAnalytics(tracker));
  }
}
