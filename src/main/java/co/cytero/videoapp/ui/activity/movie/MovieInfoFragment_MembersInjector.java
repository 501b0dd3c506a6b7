/*
 * Sets nine fields on a MovieInfoFragment, taking each value from a matching provider held by the
 * injector. The constructor and the create factory only store the providers, and nothing is
 * fetched until injectMembers runs. injectMembers then takes one value from each provider in turn
 * and passes it to the static setter for that field. Each static setter writes a single field and
 * can also be called on its own.
 */
package co.cytero.videoapp.ui.activity.movie;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.series.domain.SeriesRepository;

public final class MovieInfoFragment_MembersInjector implements MembersInjector<MovieInfoFragment> {
  /**
   * Providers are kept instead of values so the lookup is deferred to injection time; whether
   * repeated injections share one object depends on how each provider is scoped.
   */
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<IHistoryProgressRepository> historyProgressRepositoryProvider;

  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  private final Provider<PermissionsProvider> permissionsProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<SessionTypeSource> sessionSourceProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Every parameter has a different type, so passing the providers in the wrong order fails to
   * compile rather than silently wiring a value into the wrong field.
   */
  public MovieInfoFragment_MembersInjector(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<IHistoryProgressRepository> historyProgressRepositoryProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<SessionTypeSource> sessionSourceProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.historyProgressRepositoryProvider = historyProgressRepositoryProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
    this.permissionsProvider = permissionsProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.sessionSourceProvider = sessionSourceProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Static factory that gives the same result as the constructor, returned as the MembersInjector
   * interface type.
   */
  public static MembersInjector<MovieInfoFragment> create(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<IHistoryProgressRepository> historyProgressRepositoryProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<SessionTypeSource> sessionSourceProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new MovieInfoFragment_MembersInjector(cacheRepositoryProvider,
        mDataRepositoryProvider, seriesRepositoryProvider, historyProgressRepositoryProvider, watchLaterSourceProvider, permissionsProvider, downloadRepositoryProvider, sessionSourceProvider, screenAnalyticsProvider);
  }

  /**
   * Fields are set one after another in this order; if a provider throws partway, the fields set
   * before it keep their new values and the later fields are left as they were.
   */
  @Override
  public void injectMembers(MovieInfoFragment instance) {
    // Each provider is queried once per injectMembers call, so injecting the same fragment twice
    // fetches a second set of values.
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectSeriesRepository(instance, seriesRepositoryProvider.get());
    injectHistoryProgressRepository(instance, historyProgressRepositoryProvider.get());
    injectWatchLaterSource(instance, watchLaterSourceProvider.get());
    injectPermissionsProvider(instance, permissionsProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectSessionSource(instance, sessionSourceProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * The setters assign the fragment's fields directly from this package, so those fields cannot be
   * private.
   */
  public static void injectCacheRepository(MovieInfoFragment instance,
      ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectMDataRepository(MovieInfoFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectSeriesRepository(MovieInfoFragment instance,
      SeriesRepository seriesRepository) {
    instance.seriesRepository = seriesRepository;
  }

  public static void injectHistoryProgressRepository(MovieInfoFragment instance,
      IHistoryProgressRepository historyProgressRepository) {
    instance.historyProgressRepository = historyProgressRepository;
  }

  public static void injectWatchLaterSource(MovieInfoFragment instance,
      WatchLaterSource watchLaterSource) {
    instance.watchLaterSource = watchLaterSource;
  }

  public static void injectPermissionsProvider(MovieInfoFragment instance,
      PermissionsProvider permissionsProvider) {
    instance.permissionsProvider = permissionsProvider;
  }

  public static void injectDownloadRepository(MovieInfoFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectSessionSource(MovieInfoFragment instance,
      SessionTypeSource sessionSource) {
    instance.sessionSource = sessionSource;
  }

  public static void injectScreenAnalytics(MovieInfoFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
