/*
 * Dagger MembersInjector that fills AppLoader's cacheRepository and repository fields from two
 * providers. injectMembers calls get() on each provider every time it runs, so the providers'
 * scoping decides whether AppLoader instances share repositories. The static inject methods let
 * each field be assigned on its own.
 */
package co.cytero.videoapp.util;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class AppLoader_MembersInjector implements MembersInjector<AppLoader> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<IDataRepository> repositoryProvider;

  public AppLoader_MembersInjector(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<IDataRepository> repositoryProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AppLoader> create(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<IDataRepository> repositoryProvider) {
    return new AppLoader_MembersInjector(cacheRepositoryProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(AppLoader instance) {
    // The cache repository is assigned before the data repository.
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectCacheRepository(AppLoader instance,
      ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectRepository(AppLoader instance, IDataRepository repository) {
    instance.repository = repository;
  }
}
