/*
 * Fills the dependency fields of an ItemDetailsFragment from ten providers held since
 * construction. The constructor or create stores the providers, and injectMembers then calls get()
 * on each in field order. Each value goes to a static inject method that assigns one fragment
 * field directly, and these methods can also be called alone to set a single field. Because the
 * assignments write the fields directly, those fields in ItemDetailsFragment must stay non-private
 * and visible from this package.
 */
package co.cytero.tvapp.ui;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.series.tv.DetailsRouterImpl;
import tv.powr.series.tv.description.ContentDescriptionViewModel;
import tv.powr.series.tv.extras.ExtrasViewModel;
import tv.powr.series.tv.seasons.SeasonsViewModel;

public final class ItemDetailsFragment_MembersInjector
		implements MembersInjector<ItemDetailsFragment> {
  /**
   * Providers are kept rather than resolved values, so each injectMembers call asks them again
   * instead of this class holding on to what an earlier fragment received.
   */
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<PermissionsProvider> permissionsProvider;

  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  private final Provider<DetailsRouterImpl> routerProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<ContentDescriptionViewModel.Factory> contentDetailsViewModelFactoryProvider;

  private final Provider<SeasonsViewModel.Factory> seasonsViewModelFactoryProvider;

  private final Provider<ExtrasViewModel.Factory> extrasViewModelFactoryProvider;

  /**
   * Only stores the providers; no get() happens here, so nothing is resolved until injectMembers
   * runs.
   */
  public ItemDetailsFragment_MembersInjector(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<SchedulersSet> schedulersProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<DetailsRouterImpl> routerProvider,
      Provider<MenuRouter> menuRouterProvider,
      Provider<ContentDescriptionViewModel.Factory> contentDetailsViewModelFactoryProvider,
      Provider<SeasonsViewModel.Factory> seasonsViewModelFactoryProvider,
      Provider<ExtrasViewModel.Factory> extrasViewModelFactoryProvider) {
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.permissionsProvider = permissionsProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
    this.routerProvider = routerProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.contentDetailsViewModelFactoryProvider = contentDetailsViewModelFactoryProvider;
    this.seasonsViewModelFactoryProvider = seasonsViewModelFactoryProvider;
    this.extrasViewModelFactoryProvider = extrasViewModelFactoryProvider;
  }

  /**
   * Each argument goes straight to the constructor parameter in the same position, so the two
   * parameter lists must keep one order.
   */
  public static MembersInjector<ItemDetailsFragment> create(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<SchedulersSet> schedulersProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<DetailsRouterImpl> routerProvider,
      Provider<MenuRouter> menuRouterProvider,
      Provider<ContentDescriptionViewModel.Factory> contentDetailsViewModelFactoryProvider,
      Provider<SeasonsViewModel.Factory> seasonsViewModelFactoryProvider,
      Provider<ExtrasViewModel.Factory> extrasViewModelFactoryProvider) {
    return new ItemDetailsFragment_MembersInjector(mCacheRepositoryProvider, mDataRepositoryProvider, schedulersProvider, permissionsProvider, watchLaterSourceProvider, routerProvider, menuRouterProvider, contentDetailsViewModelFactoryProvider, seasonsViewModelFactoryProvider, extrasViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ItemDetailsFragment instance) {
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
    injectPermissionsProvider(instance, permissionsProvider.get());
    injectWatchLaterSource(instance, watchLaterSourceProvider.get());
    injectRouter(instance, routerProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectContentDetailsViewModelFactory(instance, contentDetailsViewModelFactoryProvider.get());
    injectSeasonsViewModelFactory(instance, seasonsViewModelFactoryProvider.get());
    injectExtrasViewModelFactory(instance, extrasViewModelFactoryProvider.get());
  }

  /**
   * Replaces the fragment's cache repository with the given value, null included, without any
   * check.
   */
  public static void injectMCacheRepository(ItemDetailsFragment instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(ItemDetailsFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  /**
   * Like every inject method here, replaces any earlier value rather than merging with it.
   */
  public static void injectSchedulers(ItemDetailsFragment instance, SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectPermissionsProvider(ItemDetailsFragment instance,
      PermissionsProvider permissionsProvider) {
    instance.permissionsProvider = permissionsProvider;
  }

  public static void injectWatchLaterSource(ItemDetailsFragment instance,
      WatchLaterSource watchLaterSource) {
    instance.watchLaterSource = watchLaterSource;
  }

  /**
   * Both the provider and the fragment field use the concrete DetailsRouterImpl type, so the
   * binding has to supply that class and not a wider interface.
   */
  public static void injectRouter(ItemDetailsFragment instance, DetailsRouterImpl router) {
    instance.router = router;
  }

  public static void injectMenuRouter(ItemDetailsFragment instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  public static void injectContentDetailsViewModelFactory(ItemDetailsFragment instance,
      ContentDescriptionViewModel.Factory contentDetailsViewModelFactory) {
    instance.contentDetailsViewModelFactory = contentDetailsViewModelFactory;
  }

  public static void injectSeasonsViewModelFactory(ItemDetailsFragment instance,
      SeasonsViewModel.Factory seasonsViewModelFactory) {
    instance.seasonsViewModelFactory = seasonsViewModelFactory;
  }

  /**
   * This is the last field set by injectMembers, so any failing get() before it leaves this field
   * unset.
   */
  public static void injectExtrasViewModelFactory(ItemDetailsFragment instance,
      ExtrasViewModel.Factory extrasViewModelFactory) {
    instance.extrasViewModelFactory = extrasViewModelFactory;
  }
}
