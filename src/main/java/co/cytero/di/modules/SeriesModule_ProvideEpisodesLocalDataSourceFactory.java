/*
 * Supplies the EpisodesLocalDataSource type that the series repository factory consumes, built by
 * SeriesModule.provideEpisodesLocalDataSource from an ICacheRepository. The cache repository is
 * pulled from its Provider on every get(). The static provide method lets callers that already
 * hold a cache repository bypass the factory object.
 */
package co.cytero.di.modules;

import co.cytero.common.cache.ICacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.series.api.sources.EpisodesLocalDataSource;

public final class SeriesModule_ProvideEpisodesLocalDataSourceFactory implements Factory<EpisodesLocalDataSource> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  public SeriesModule_ProvideEpisodesLocalDataSourceFactory(
      Provider<ICacheRepository> cacheRepositoryProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  @Override
  public EpisodesLocalDataSource get() {
    // The Provider is called before the module method, so any failure building the cache
    // repository surfaces here.
    return provideEpisodesLocalDataSource(cacheRepositoryProvider.get());
  }

  public static SeriesModule_ProvideEpisodesLocalDataSourceFactory create(
      Provider<ICacheRepository> cacheRepositoryProvider) {
    return new SeriesModule_ProvideEpisodesLocalDataSourceFactory(cacheRepositoryProvider);
  }

  public static EpisodesLocalDataSource provideEpisodesLocalDataSource(
      ICacheRepository cacheRepository) {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(SeriesModule.provideEpisodesLocalDataSource(cacheRepository));
  }
}
