/*
 * Provides the ContentInfoProvider by resolving a data repository and a cache repository and
 * passing them to PlaybackModule.provideVideoInfoProvider. The two providers are stored at
 * construction. Each get() queries both and calls the module method again, so this factory caches
 * nothing.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.data.playback.data.ContentInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackModule_ProvideVideoInfoProviderFactory implements Factory<ContentInfoProvider> {
  /**
   * Both sources are kept as providers and resolved only on demand inside get().
   */
  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  public PlaybackModule_ProvideVideoInfoProviderFactory(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  @Override
  public ContentInfoProvider get() {
    // Left-to-right evaluation resolves the data repository first. An exception from it skips the
    // cache repository lookup and the module call.
    return provideVideoInfoProvider(dataRepositoryProvider.get(), cacheRepositoryProvider.get());
  }

  public static PlaybackModule_ProvideVideoInfoProviderFactory create(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<ICacheRepository> cacheRepositoryProvider) {
    // Returns a new factory each time, since the providers are per-instance state.
    return new PlaybackModule_ProvideVideoInfoProviderFactory(dataRepositoryProvider, cacheRepositoryProvider);
  }

  public static ContentInfoProvider provideVideoInfoProvider(IDataRepository dataRepository,
      ICacheRepository cacheRepository) {
    // A null ContentInfoProvider from the module triggers a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideVideoInfoProvider(dataRepository, cacheRepository));
  }
}
