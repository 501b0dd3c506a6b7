/*
 * Builds EpgAnalyticsService from a GlobalDisposable, a TimeProvider and EpgAnalytics. get()
 * resolves the three providers and calls the static provideEpgAnalyticsService, which forwards
 * them to the module and turns a null result into a NullPointerException. The EpgAnalytics it
 * needs is the type AnalyticsModule_ProvideEpgAnalyticsFactory supplies.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.EpgAnalytics;
import co.cytero.core.analytics.EpgAnalyticsService;
import co.cytero.core.data.platform.TimeProvider;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgAnalyticsService through AnalyticsModule.provideEpgAnalyticsService. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideEpgAnalyticsServiceFactory implements Factory<EpgAnalyticsService> {
  private final Provider<GlobalDisposable> disposableProvider;

  private final Provider<TimeProvider> timeProviderProvider;

  /**
   * Resolved only when get() runs, so the EpgAnalytics binding may be created after this factory.
   */
  private final Provider<EpgAnalytics> analyticsProvider;

  public AnalyticsModule_ProvideEpgAnalyticsServiceFactory(Provider<GlobalDisposable> disposableProvider, Provider<TimeProvider> timeProviderProvider, Provider<EpgAnalytics> analyticsProvider) {
    this.disposableProvider = disposableProvider;
    this.timeProviderProvider = timeProviderProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public EpgAnalyticsService get() {
    // Providers are resolved in declaration order: disposable, then time, then analytics.
    return provideEpgAnalyticsService(disposableProvider.get(), timeProviderProvider.get(), analyticsProvider.get());
  }

  public static AnalyticsModule_ProvideEpgAnalyticsServiceFactory create(Provider<GlobalDisposable> disposableProvider, Provider<TimeProvider> timeProviderProvider, Provider<EpgAnalytics> analyticsProvider) {
    // Takes providers, not values, so the factory can be wired before any of its inputs exist.
    return new AnalyticsModule_ProvideEpgAnalyticsServiceFactory(disposableProvider, timeProviderProvider, analyticsProvider);
  }

  public static EpgAnalyticsService provideEpgAnalyticsService(GlobalDisposable disposable, TimeProvider timeProvider, EpgAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideEpgAnalyticsService(disposable, timeProvider, analytics));
  }
}
