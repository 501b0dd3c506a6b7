/*
 * Builds the Tracker that the analytics factories in this package take, from a Context, a
 * PlatformTrackersProvider, an AnalyticsApiService and a GlobalDisposable. get() resolves the four
 * providers in that order and passes them to the static provideTracker, which calls the module and
 * rejects a null result. Its AnalyticsApiService input is the type
 * AnalyticsModule_ProvideAnalyticsApiServiceFactory supplies. That binding is therefore resolved
 * before the module builds the tracker.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.analytics.PlatformTrackersProvider;
import co.cytero.core.analytics.core.tracker.Tracker;
import co.cytero.core.data.network.service.AnalyticsApiService;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Tracker through AnalyticsModule.provideTracker. It caches nothing; scoping comes from the component.
 */
public final class AnalyticsModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final Provider<Context> contextProvider;

  private final Provider<PlatformTrackersProvider> platformTrackersProviderProvider;

  /**
   * Resolved before the module call, so a failure while building the API service surfaces from
   * get() and no tracker is built.
   */
  private final Provider<AnalyticsApiService> analyticsApiServiceProvider;

  private final Provider<GlobalDisposable> disposableProvider;

  public AnalyticsModule_ProvideTrackerFactory(Provider<Context> contextProvider, Provider<PlatformTrackersProvider> platformTrackersProviderProvider, Provider<AnalyticsApiService> analyticsApiServiceProvider, Provider<GlobalDisposable> disposableProvider) {
    this.contextProvider = contextProvider;
    this.platformTrackersProviderProvider = platformTrackersProviderProvider;
    this.analyticsApiServiceProvider = analyticsApiServiceProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public Tracker get() {
    return provideTracker(contextProvider.get(), platformTrackersProviderProvider.get(), analyticsApiServiceProvider.get(), disposableProvider.get());
  }

  public static AnalyticsModule_ProvideTrackerFactory create(Provider<Context> contextProvider, Provider<PlatformTrackersProvider> platformTrackersProviderProvider, Provider<AnalyticsApiService> analyticsApiServiceProvider, Provider<GlobalDisposable> disposableProvider) {
    return new AnalyticsModule_ProvideTrackerFactory(contextProvider, platformTrackersProviderProvider, analyticsApiServiceProvider, disposableProvider);
  }

  public static Tracker provideTracker(Context context, PlatformTrackersProvider platformTrackersProvider, AnalyticsApiService analyticsApiService, GlobalDisposable disposable) {
    // The Tracker binding is non-nullable; a null from the module throws NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.provideTracker(context, platformTrackersProvider, analyticsApiService, disposable));
  }
}
