/*
 * A Dagger Factory for ExtrasViewModel.Factory built from six dependencies. get() reads each
 * Provider once, in constructor order, and hands the values to
 * TVDetailsModule.provideExtrasViewModelFactory, whose result must not be null. It takes the same
 * DetailsRouterImpl type as the other details factories, so whether they all see one router
 * depends on how that type is bound.
 */
package tv.powr.series.tv;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.series.tv.extras.ExtrasViewModel;

/**
 * Providers are stored rather than values; resolution waits for get().
 */
public final class TVDetailsModule_ProvideExtrasViewModelFactoryFactory implements Factory<ExtrasViewModel.Factory> {
  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<DetailsRouterImpl> routerProvider;

  /**
   * MenuRouter is needed here but not by the content-details factory.
   */
  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<StringResources> stringResourcesProvider;

  public TVDetailsModule_ProvideExtrasViewModelFactoryFactory(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider, Provider<DetailsRouterImpl> routerProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<SchedulersSet> schedulersProvider,
      Provider<StringResources> stringResourcesProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.routerProvider = routerProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.schedulersProvider = schedulersProvider;
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public ExtrasViewModel.Factory get() {
    // Every call resolves all six providers anew and calls the module method again; no result is
    // cached.
    return provideExtrasViewModelFactory(dataRepositoryProvider.get(), cacheRepositoryProvider.get(), routerProvider.get(), menuRouterProvider.get(), schedulersProvider.get(), stringResourcesProvider.get());
  }

  /**
   * This is equivalent to the constructor, for callers that build factories by static call.
   */
  public static TVDetailsModule_ProvideExtrasViewModelFactoryFactory create(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider, Provider<DetailsRouterImpl> routerProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<SchedulersSet> schedulersProvider,
      Provider<StringResources> stringResourcesProvider) {
    return new TVDetailsModule_ProvideExtrasViewModelFactoryFactory(dataRepositoryProvider, cacheRepositoryProvider, routerProvider, menuRouterProvider, schedulersProvider, stringResourcesProvider);
  }

  /**
   * This is for callers already holding the instances. Only the module's result is checked for
   * null, not the arguments.
   */
  public static ExtrasViewModel.Factory provideExtrasViewModelFactory(
      IDataRepository dataRepository, ICacheRepository cacheRepository, DetailsRouterImpl router,
      MenuRouter menuRouter, SchedulersSet schedulers, StringResources stringResources) {
    // A null from the module throws a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(TVDetailsModule.provideExtrasViewModelFactory(dataRepository, cacheRepository, router, menuRouter, schedulers, stringResources));
  }
}
