/*
 * Builds PurchaseAnalytics from a Tracker. get() asks the Tracker provider and hands the result to
 * the static providePurchaseAnalytics, which calls the module and refuses a null result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.PurchaseAnalytics;
import co.cytero.core.analytics.core.tracker.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PurchaseAnalytics through AnalyticsModule.providePurchaseAnalytics. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvidePurchaseAnalyticsFactory implements Factory<PurchaseAnalytics> {
  private final Provider<Tracker> trackerProvider;

  /**
   * Stores the provider only; nothing is resolved at construction.
   */
  public AnalyticsModule_ProvidePurchaseAnalyticsFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public PurchaseAnalytics get() {
    return providePurchaseAnalytics(trackerProvider.get());
  }

  public static AnalyticsModule_ProvidePurchaseAnalyticsFactory create(Provider<Tracker> trackerProvider) {
    return new AnalyticsModule_ProvidePurchaseAnalyticsFactory(trackerProvider);
  }

  public static PurchaseAnalytics providePurchaseAnalytics(Tracker tracker) {
    // Callable directly with a Tracker in hand; rejects a null module result with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.providePurchaseAnalytics(tracker));
  }
}
