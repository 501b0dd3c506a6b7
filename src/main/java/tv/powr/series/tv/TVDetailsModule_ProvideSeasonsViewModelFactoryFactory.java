/*
 * Builds SeasonsViewModel.Factory as a Dagger Factory. get() resolves seven Providers in
 * constructor order, passes the values to TVDetailsModule.provideSeasonsViewModelFactory and fails
 * on a null result. The Factory it returns still needs a series uid and a channel uid from its own
 * create call, so this class supplies only what every SeasonsViewModel shares.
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

import tv.powr.series.domain.SeriesRepository;
import tv.powr.series.tv.seasons.SeasonsViewModel;

/**
 * Only Providers are stored; nothing is resolved when this object is constructed.
 */
public final class TVDetailsModule_ProvideSeasonsViewModelFactoryFactory implements Factory<SeasonsViewModel.Factory> {
  private final Provider<SeriesRepository> repositoryProvider;

  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  /**
   * The router arrives as DetailsRouterImpl. SeasonsViewModel.Factory takes it as a DetailsRouter,
   * through which episode clicks reach the router's event stream.
   */
  private final Provider<DetailsRouterImpl> routerProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<StringResources> stringResourcesProvider;

  public TVDetailsModule_ProvideSeasonsViewModelFactoryFactory(
      Provider<SeriesRepository> repositoryProvider,
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<SchedulersSet> schedulersProvider, Provider<DetailsRouterImpl> routerProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<StringResources> stringResourcesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
    this.routerProvider = routerProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public SeasonsViewModel.Factory get() {
    // Every call resolves all seven providers and passes them in the order
    // provideSeasonsViewModelFactory declares; nothing is kept between calls.
    return provideSeasonsViewModelFactory(repositoryProvider.get(), dataRepositoryProvider.get(), cacheRepositoryProvider.get(), schedulersProvider.get(), routerProvider.get(), menuRouterProvider.get(), stringResourcesProvider.get());
  }

  /**
   * This is the same as the constructor, for callers that build factories by static call.
   */
  public static TVDetailsModule_ProvideSeasonsViewModelFactoryFactory create(
      Provider<SeriesRepository> repositoryProvider,
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<SchedulersSet> schedulersProvider, Provider<DetailsRouterImpl> routerProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<StringResources> stringResourcesProvider) {
    return new TVDetailsModule_ProvideSeasonsViewModelFactoryFactory(repositoryProvider, dataRepositoryProvider, cacheRepositoryProvider, schedulersProvider, routerProvider, menuRouterProvider, stringResourcesProvider);
  }

  /**
   * This is for callers that already hold instances. Only the module's result is null-checked.
   */
  public static SeasonsViewModel.Factory provideSeasonsViewModelFactory(SeriesRepository repository,
      IDataRepository dataRepository, ICacheRepository cacheRepository, SchedulersSet schedulers,
      DetailsRouterImpl router, MenuRouter menuRouter, StringResources stringResources) {
    // Throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(TVDetailsModule.provideSeasonsViewModelFactory(repository, dataRepository, cacheRepository, schedulers, router, menuRouter, stringResources));
  }
}
