/*
 * Dagger MembersInjector that fills seven dependency fields of a MovieEpisodesFragment: cache,
 * data, series and download repositories, a menu router, a scheduler set and string resources. The
 * constructor or create stores one Provider for each. injectMembers resolves every provider and
 * passes the value to the matching static inject method, which assigns the fragment's field.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.series.domain.SeriesRepository;

/**
 * Keeps only providers, so a single injector can be reused across fragment instances without
 * carrying state from one to the next.
 */
public final class MovieEpisodesFragment_MembersInjector implements MembersInjector<MovieEpisodesFragment> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<SchedulersSet> schedulersSetProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * Stores the providers without resolving them, so a broken binding only surfaces on the first
   * injectMembers call.
   */
  public MovieEpisodesFragment_MembersInjector(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider, Provider<MenuRouter> menuRouterProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<SchedulersSet> schedulersSetProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.schedulersSetProvider = schedulersSetProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  /**
   * Forwards its seven providers to the constructor unchanged and in the same order.
   */
  public static MembersInjector<MovieEpisodesFragment> create(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider, Provider<MenuRouter> menuRouterProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<SchedulersSet> schedulersSetProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new MovieEpisodesFragment_MembersInjector(cacheRepositoryProvider, mDataRepositoryProvider, menuRouterProvider, seriesRepositoryProvider, schedulersSetProvider, stringResourcesProvider, downloadRepositoryProvider);
  }

  /**
   * Resolves each provider exactly once per call, top to bottom. A second call on the same
   * fragment calls get() again and overwrites every field with whatever the providers return then.
   */
  @Override
  public void injectMembers(MovieEpisodesFragment instance) {
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    // This method targets the field mDataRepository; renaming that field means renaming this
    // method and every caller of it as well.
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectSeriesRepository(instance, seriesRepositoryProvider.get());
    injectSchedulersSet(instance, schedulersSetProvider.get());
    injectStringResources(instance, stringResourcesProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  /**
   * Each static setter assigns directly, so these fields on MovieEpisodesFragment must be visible
   * to this package; a null argument is stored as is.
   */
  public static void injectCacheRepository(MovieEpisodesFragment instance,
      ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectMDataRepository(MovieEpisodesFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectMenuRouter(MovieEpisodesFragment instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  public static void injectSeriesRepository(MovieEpisodesFragment instance,
      SeriesRepository seriesRepository) {
    instance.seriesRepository = seriesRepository;
  }

  public static void injectSchedulersSet(MovieEpisodesFragment instance,
      SchedulersSet schedulersSet) {
    instance.schedulersSet = schedulersSet;
  }

  public static void injectStringResources(MovieEpisodesFragment instance,
      StringResources stringResources) {
    instance.stringResources = stringResources;
  }

  public static void injectDownloadRepository(MovieEpisodesFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }
}
