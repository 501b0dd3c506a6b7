/*
 * A Dagger Factory that builds ContentDescriptionViewModel.Factory from ten dependencies. Each
 * get() pulls one instance from every Provider, in constructor order, and passes them to
 * TVDetailsModule.provideContentDetailsViewModelFactory. Whether those instances are shared or new
 * depends on how each type is bound. A null result from the module method fails through
 * Preconditions.checkNotNullFromProvides instead of reaching the caller. The static create and
 * provide methods let a component build this factory, or skip it, without calling the constructor.
 */
package tv.powr.series.tv;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.series.domain.SeriesRepository;
import tv.powr.series.tv.description.ContentDescriptionViewModel;

/**
 * Only Providers are held, so no dependency is resolved before get() runs.
 */
public final class TVDetailsModule_ProvideContentDetailsViewModelFactoryFactory implements Factory<ContentDescriptionViewModel.Factory> {
  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<PermissionsProvider> permissionsProvider;

  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  private final Provider<IHistoryProgressRepository> historyProgressRepositoryProvider;

  private final Provider<SessionTypeSource> sessionSourceProvider;

  private final Provider<StringResources> stringResourcesProvider;

  /**
   * The router is taken as the concrete DetailsRouterImpl, the same type the module method
   * declares.
   */
  private final Provider<DetailsRouterImpl> routerProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  /**
   * All ten parameter types differ, so passing two providers in the wrong order does not compile.
   */
  public TVDetailsModule_ProvideContentDetailsViewModelFactoryFactory(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<IHistoryProgressRepository> historyProgressRepositoryProvider,
      Provider<SessionTypeSource> sessionSourceProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<DetailsRouterImpl> routerProvider,
      Provider<SchedulersSet> schedulersProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.permissionsProvider = permissionsProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
    this.historyProgressRepositoryProvider = historyProgressRepositoryProvider;
    this.sessionSourceProvider = sessionSourceProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.routerProvider = routerProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ContentDescriptionViewModel.Factory get() {
    // Nothing is kept between calls. Each call asks every provider again and calls the module
    // method again, so repeated calls give a new Factory whenever that method makes one.
    return provideContentDetailsViewModelFactory(dataRepositoryProvider.get(), cacheRepositoryProvider.get(), seriesRepositoryProvider.get(), permissionsProvider.get(), watchLaterSourceProvider.get(), historyProgressRepositoryProvider.get(), sessionSourceProvider.get(), stringResourcesProvider.get(), routerProvider.get(), schedulersProvider.get());
  }

  /**
   * This only wraps the providers; none of them is called until get().
   */
  public static TVDetailsModule_ProvideContentDetailsViewModelFactoryFactory create(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<WatchLaterSource> watchLaterSourceProvider,
      Provider<IHistoryProgressRepository> historyProgressRepositoryProvider,
      Provider<SessionTypeSource> sessionSourceProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<DetailsRouterImpl> routerProvider,
      Provider<SchedulersSet> schedulersProvider) {
    return new TVDetailsModule_ProvideContentDetailsViewModelFactoryFactory(dataRepositoryProvider, cacheRepositoryProvider, seriesRepositoryProvider, permissionsProvider, watchLaterSourceProvider, historyProgressRepositoryProvider, sessionSourceProvider, stringResourcesProvider, routerProvider, schedulersProvider);
  }

  /**
   * It accepts already resolved instances and passes them to the module in the order they arrive,
   * with no provider involved.
   */
  public static ContentDescriptionViewModel.Factory provideContentDetailsViewModelFactory(
      IDataRepository dataRepository, ICacheRepository cacheRepository,
      SeriesRepository seriesRepository, PermissionsProvider permissionsProvider,
      WatchLaterSource watchLaterSource, IHistoryProgressRepository historyProgressRepository,
      SessionTypeSource sessionSource, StringResources stringResources, DetailsRouterImpl router,
      SchedulersSet schedulers) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(TVDetailsModule.provideContentDetailsViewModelFactory(dataRepository, cacheRepository, seriesRepository, permissionsProvider, watchLaterSource, historyProgressRepository, sessionSource, stringResources, router, schedulers));
  }
}
