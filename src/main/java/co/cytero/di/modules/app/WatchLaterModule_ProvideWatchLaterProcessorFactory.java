/*
 * Builds a WatchLaterProcessor from a GlobalDisposable, a data repository, a cache repository and
 * a WatchLaterSource through WatchLaterModule.provideWatchLaterProcessor. The WatchLaterSource
 * input has the type produced by WatchLaterModule.provideWatchLaterSource. get resolves the four
 * providers in parameter order, and the static method null-checks the module result.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.ui.viewmodel.playback.settings.watchlater.WatchLaterProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WatchLaterProcessor through WatchLaterModule.provideWatchLaterProcessor. It caches nothing; scoping comes from the component.
 */
public final class WatchLaterModule_ProvideWatchLaterProcessorFactory implements Factory<WatchLaterProcessor> {
  /**
   * GlobalDisposable is also an input of the WatchLaterSource factory in this package. Whether
   * both receive one instance depends on how that type is bound.
   */
  private final Provider<GlobalDisposable> globalDisposableProvider;

  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  /**
   * Read only inside get, so a WatchLaterSource is not requested while this factory is being
   * constructed.
   */
  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  public WatchLaterModule_ProvideWatchLaterProcessorFactory(Provider<GlobalDisposable> globalDisposableProvider, Provider<IDataRepository> dataRepositoryProvider, Provider<ICacheRepository> cacheRepositoryProvider, Provider<WatchLaterSource> watchLaterSourceProvider) {
    this.globalDisposableProvider = globalDisposableProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
  }

  @Override
  public WatchLaterProcessor get() {
    // The source is fetched last, after the two repositories, and all four are fetched again on
    // every call.
    return provideWatchLaterProcessor(globalDisposableProvider.get(), dataRepositoryProvider.get(), cacheRepositoryProvider.get(), watchLaterSourceProvider.get());
  }

  public static WatchLaterModule_ProvideWatchLaterProcessorFactory create(Provider<GlobalDisposable> globalDisposableProvider, Provider<IDataRepository> dataRepositoryProvider, Provider<ICacheRepository> cacheRepositoryProvider, Provider<WatchLaterSource> watchLaterSourceProvider) {
    // Returns a new factory each time; the providers are stored and not resolved.
    return new WatchLaterModule_ProvideWatchLaterProcessorFactory(globalDisposableProvider, dataRepositoryProvider, cacheRepositoryProvider, watchLaterSourceProvider);
  }

  public static WatchLaterProcessor provideWatchLaterProcessor(GlobalDisposable globalDisposable, IDataRepository dataRepository, ICacheRepository cacheRepository, WatchLaterSource watchLaterSource) {
    // A null processor from WatchLaterModule throws NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(WatchLaterModule.provideWatchLaterProcessor(globalDisposable, dataRepository, cacheRepository, watchLaterSource));
  }
}
