/*
 * Writes eight dependencies into a VideoConsumptionExampleFragment by assigning its fields
 * directly. This works only because those fields are not private and this class shares the
 * fragment's package. One Provider per dependency is held from construction. injectMembers asks
 * each provider for a value and hands it to a static setter, one setter per field. The static
 * setters can also be called on their own to set a single field without any providers.
 */
package co.cytero.tvapp.ui;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.tvapp.domain.bundle.BundleTvDelegate;
import co.cytero.videoapp.ads.IAdsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoConsumptionExampleFragment_MembersInjector
    implements MembersInjector<VideoConsumptionExampleFragment> {
  /**
   * Each provider is kept rather than a resolved value, so every injectMembers call asks for a
   * value again. Whether that yields a shared or a new object depends on how the provider was
   * built.
   */
  private final Provider<IAdsManager> mAdsManagerProvider;

  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<BundleTvDelegate> bundleTvDelegateProvider;

  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  private final Provider<SessionTypeSource> sessionSourceProvider;

  private final Provider<PlaybackActivityLifecycleHolder> playbackActivityLifecycleHolderProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Arguments are stored as given, with no null checks. A null provider only fails later, when
   * injectMembers calls get on it.
   */
  public VideoConsumptionExampleFragment_MembersInjector(
      Provider<IAdsManager> mAdsManagerProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<BundleTvDelegate> bundleTvDelegateProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<SessionTypeSource> sessionSourceProvider,
      Provider<PlaybackActivityLifecycleHolder> playbackActivityLifecycleHolderProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.mAdsManagerProvider = mAdsManagerProvider;
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.bundleTvDelegateProvider = bundleTvDelegateProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
    this.sessionSourceProvider = sessionSourceProvider;
    this.playbackActivityLifecycleHolderProvider = playbackActivityLifecycleHolderProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Static factory that only forwards to the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<VideoConsumptionExampleFragment> create(
      Provider<IAdsManager> mAdsManagerProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<BundleTvDelegate> bundleTvDelegateProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<SessionTypeSource> sessionSourceProvider,
      Provider<PlaybackActivityLifecycleHolder> playbackActivityLifecycleHolderProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new VideoConsumptionExampleFragment_MembersInjector(
        mAdsManagerProvider,
        mCacheRepositoryProvider,
        mDataRepositoryProvider,
        bundleTvDelegateProvider,
        watchLaterSourceProvider,
        sessionSourceProvider,
        playbackActivityLifecycleHolderProvider,
        screenAnalyticsProvider);
  }

  /**
   * Fetches one value from each provider and assigns it, in field declaration order. If a provider
   * throws, the fields before it are already set and the ones after it are untouched. A null
   * instance fails with NullPointerException at the first assignment, after the first provider has
   * already been asked.
   */
  @Override
  public void injectMembers(VideoConsumptionExampleFragment instance) {
    injectMAdsManager(instance, mAdsManagerProvider.get());
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectBundleTvDelegate(instance, bundleTvDelegateProvider.get());
    injectWatchLaterSource(instance, watchLaterSourceProvider.get());
    injectSessionSource(instance, sessionSourceProvider.get());
    injectPlaybackActivityLifecycleHolder(instance, playbackActivityLifecycleHolderProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Each setter is a plain field assignment with no checks. Passing null clears the field, and a
   * second call overwrites the first value.
   */
  public static void injectMAdsManager(
      VideoConsumptionExampleFragment instance, IAdsManager mAdsManager) {
    instance.mAdsManager = mAdsManager;
  }

  public static void injectMCacheRepository(
      VideoConsumptionExampleFragment instance, ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(
      VideoConsumptionExampleFragment instance, IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectBundleTvDelegate(
      VideoConsumptionExampleFragment instance, BundleTvDelegate bundleTvDelegate) {
    instance.bundleTvDelegate = bundleTvDelegate;
  }

  public static void injectWatchLaterSource(
      VideoConsumptionExampleFragment instance, WatchLaterSource watchLaterSource) {
    instance.watchLaterSource = watchLaterSource;
  }

  public static void injectSessionSource(
      VideoConsumptionExampleFragment instance, SessionTypeSource sessionSource) {
    instance.sessionSource = sessionSource;
  }

  public static void injectPlaybackActivityLifecycleHolder(
      VideoConsumptionExampleFragment instance,
      PlaybackActivityLifecycleHolder playbackActivityLifecycleHolder) {
    instance.playbackActivityLifecycleHolder = playbackActivityLifecycleHolder;
  }

  public static void injectScreenAnalytics(
      VideoConsumptionExampleFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
