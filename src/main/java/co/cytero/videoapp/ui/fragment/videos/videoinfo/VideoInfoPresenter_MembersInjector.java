/*
 * Dagger's MembersInjector for VideoInfoPresenter. The constructor or create stores one provider
 * each for the cache repository, data repository, schedulers and screen analytics. injectMembers
 * resolves each once per call and writes it into the presenter field of the same name.
 */
package co.cytero.videoapp.ui.fragment.videos.videoinfo;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four injected fields of a VideoInfoPresenter, which injects itself when created.
 */
public final class VideoInfoPresenter_MembersInjector implements MembersInjector<VideoInfoPresenter> {
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public VideoInfoPresenter_MembersInjector(Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider, Provider<SchedulersSet> schedulersProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    // Providers are stored as given and not checked, so a null one fails only on the first
    // injectMembers call.
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<VideoInfoPresenter> create(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider, Provider<SchedulersSet> schedulersProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    // Equivalent to the constructor, returned as the MembersInjector interface.
    return new VideoInfoPresenter_MembersInjector(mCacheRepositoryProvider, mDataRepositoryProvider,
        schedulersProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(VideoInfoPresenter instance) {
    // Resolution runs in declaration order. If a provider throws, later fields such as schedulers
    // and screenAnalytics stay unset, while earlier ones keep their values.
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Each static inject method assigns the presenter field directly, so the field must be visible
   * from this package, and a second call replaces the earlier value.
   */
  public static void injectMCacheRepository(VideoInfoPresenter instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(VideoInfoPresenter instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectSchedulers(VideoInfoPresenter instance, SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectScreenAnalytics(VideoInfoPresenter instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
