/*
 * Fills the injected fields of a ChannelRowsFragment from five providers. create() and the
 * constructor only store the providers. Each injectMembers call asks every provider for a value
 * once and passes it to the matching static setter, so the fragment receives whatever each
 * provider returns at that moment. The setters assign fields directly, which works for the
 * package-private menuRouter, screenAnalytics and categoriesLab because this class shares the
 * fragment's package.
 */
package co.cytero.tvapp.ui.fragments;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.tvapp.CategoriesLab;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelRowsFragment_MembersInjector implements MembersInjector<ChannelRowsFragment> {
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  private final Provider<CategoriesLab> categoriesLabProvider;

  public ChannelRowsFragment_MembersInjector(Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider, Provider<MenuRouter> menuRouterProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider,
      Provider<CategoriesLab> categoriesLabProvider) {
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
    this.categoriesLabProvider = categoriesLabProvider;
  }

  public static MembersInjector<ChannelRowsFragment> create(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider, Provider<MenuRouter> menuRouterProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider,
      Provider<CategoriesLab> categoriesLabProvider) {
    return new ChannelRowsFragment_MembersInjector(mCacheRepositoryProvider, mDataRepositoryProvider, menuRouterProvider, screenAnalyticsProvider, categoriesLabProvider);
  }

  @Override
  public void injectMembers(ChannelRowsFragment instance) {
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
    injectCategoriesLab(instance, categoriesLabProvider.get());
  }

  /**
   * Each setter can be called on its own to set one field without any provider, and it overwrites
   * whatever the field already held.
   */
  public static void injectMCacheRepository(ChannelRowsFragment instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(ChannelRowsFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectMenuRouter(ChannelRowsFragment instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  public static void injectScreenAnalytics(ChannelRowsFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }

  public static void injectCategoriesLab(ChannelRowsFragment instance, CategoriesLab categoriesLab) {
    instance.categoriesLab = categoriesLab;
  }
}
