/*
 * Copies seven dependencies into a MainActivity's fields. The providers are stored by the
 * constructor or by create, and injectMembers calls get() on each in field order. Each value goes
 * to a static method that assigns one field directly. Some of the fields written are public and
 * some package-private, so this class must stay in MainActivity's package.
 */
package co.cytero.tvapp.ui;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.PlaybackAnalytics;
import co.cytero.tvapp.domain.bundle.BundleTvDelegate;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Keeping providers means each injectMembers call resolves fresh from them, instead of reusing
   * values captured when this injector was built.
   */
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<BundleTvDelegate> bundleTvDelegateProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<IHistoryProgressRepository> historyProgressRepositoryProvider;

  private final Provider<TaskScheduler> taskSchedulerProvider;

  private final Provider<PlaybackAnalytics> playbackAnalyticsProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<BundleTvDelegate> bundleTvDelegateProvider,
      Provider<MenuRouter> menuRouterProvider,
      Provider<IHistoryProgressRepository> historyProgressRepositoryProvider,
      Provider<TaskScheduler> taskSchedulerProvider,
      Provider<PlaybackAnalytics> playbackAnalyticsProvider) {
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.bundleTvDelegateProvider = bundleTvDelegateProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.historyProgressRepositoryProvider = historyProgressRepositoryProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.playbackAnalyticsProvider = playbackAnalyticsProvider;
  }

  /**
   * Passes its arguments in the same positions to the constructor, so both parameter lists must
   * keep one order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<BundleTvDelegate> bundleTvDelegateProvider,
      Provider<MenuRouter> menuRouterProvider,
      Provider<IHistoryProgressRepository> historyProgressRepositoryProvider,
      Provider<TaskScheduler> taskSchedulerProvider,
      Provider<PlaybackAnalytics> playbackAnalyticsProvider) {
    return new MainActivity_MembersInjector(mCacheRepositoryProvider, mDataRepositoryProvider, bundleTvDelegateProvider, menuRouterProvider, historyProgressRepositoryProvider, taskSchedulerProvider, playbackAnalyticsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectBundleTvDelegate(instance, bundleTvDelegateProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectHistoryProgressRepository(instance, historyProgressRepositoryProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectPlaybackAnalytics(instance, playbackAnalyticsProvider.get());
  }

  /**
   * Overwrites the activity's field with the given value, with no null check.
   */
  public static void injectMCacheRepository(MainActivity instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(MainActivity instance, IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectBundleTvDelegate(MainActivity instance,
      BundleTvDelegate bundleTvDelegate) {
    instance.bundleTvDelegate = bundleTvDelegate;
  }

  /**
   * menuRouter is package-private in MainActivity, so this assignment only compiles from the same
   * package.
   */
  public static void injectMenuRouter(MainActivity instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  /**
   * MainActivity reads this repository only when a Resume event targets a series.
   */
  public static void injectHistoryProgressRepository(MainActivity instance,
      IHistoryProgressRepository historyProgressRepository) {
    instance.historyProgressRepository = historyProgressRepository;
  }

  public static void injectTaskScheduler(MainActivity instance, TaskScheduler taskScheduler) {
    // Sets the scheduler whose task-info stream onStart subscribes to for failure toasts.
    instance.taskScheduler = taskScheduler;
  }

  public static void injectPlaybackAnalytics(MainActivity instance,
      PlaybackAnalytics playbackAnalytics) {
    // Sets the analytics that playVideo uses to record a PRIVATE failure.
    instance.playbackAnalytics = playbackAnalytics;
  }
}
