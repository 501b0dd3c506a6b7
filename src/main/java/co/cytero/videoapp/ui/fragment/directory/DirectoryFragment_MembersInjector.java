/*
 * Sets the three dependencies of a DirectoryFragment by direct field assignment. create or the
 * constructor keeps one Provider per field. injectMembers calls get on each in order and hands the
 * value to a static setter, and each setter can also be used alone to assign one field.
 */
package co.cytero.videoapp.ui.fragment.directory;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DirectoryFragment_MembersInjector implements MembersInjector<DirectoryFragment> {
  // The Providers are final, so one injector reuses the same three for every fragment. get runs on
  // each injection, and whether values are shared depends on the Provider's binding.
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public DirectoryFragment_MembersInjector(Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<DirectoryFragment> create(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new DirectoryFragment_MembersInjector(mCacheRepositoryProvider, mDataRepositoryProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(DirectoryFragment instance) {
    // The order matches the declarations. A Provider that throws leaves the later fields unset.
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  public static void injectMCacheRepository(DirectoryFragment instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(DirectoryFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  // screenAnalytics is package-private in DirectoryFragment, which works because this class is in
  // the same package.
  public static void injectScreenAnalytics(DirectoryFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
