/*
 * Fills an EpgStateHandler's analytics and EPG history fields. injectMembers fetches one value
 * from each stored provider, analytics first and then history, and passes each to a static setter
 * that assigns the field. The setters can also be called alone to set just one field.
 */
package co.cytero.videoapp.ui.fragment.epg;

import co.cytero.core.analytics.EpgAnalytics;
import co.cytero.core.data.epg.EpgHistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpgStateHandler_MembersInjector implements MembersInjector<EpgStateHandler> {
  private final Provider<EpgAnalytics> analyticsProvider;

  private final Provider<EpgHistory> epgHistoryServiceProvider;

  public EpgStateHandler_MembersInjector(Provider<EpgAnalytics> analyticsProvider,
      Provider<EpgHistory> epgHistoryServiceProvider) {
    this.analyticsProvider = analyticsProvider;
    this.epgHistoryServiceProvider = epgHistoryServiceProvider;
  }

  public static MembersInjector<EpgStateHandler> create(Provider<EpgAnalytics> analyticsProvider,
      Provider<EpgHistory> epgHistoryServiceProvider) {
    return new EpgStateHandler_MembersInjector(analyticsProvider, epgHistoryServiceProvider);
  }

  @Override
  public void injectMembers(EpgStateHandler instance) {
    injectAnalytics(instance, analyticsProvider.get());
    // Whatever the provider returns is stored as is, with no check.
    injectEpgHistoryService(instance, epgHistoryServiceProvider.get());
  }

  public static void injectAnalytics(EpgStateHandler instance, EpgAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectEpgHistoryService(EpgStateHandler instance,
      EpgHistory epgHistoryService) {
    instance.epgHistoryService = epgHistoryService;
  }
}
