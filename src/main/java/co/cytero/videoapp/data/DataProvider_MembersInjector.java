/*
 * Copies a data repository and a cache repository, each taken from its own Provider, into the two
 * public fields of DataProvider. injectMembers sets the data repository first and then the cache
 * repository. The static setters let other injection code set a single field directly, without
 * building an injector.
 */
package co.cytero.videoapp.data;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataProvider_MembersInjector implements MembersInjector<DataProvider> {
  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  public DataProvider_MembersInjector(
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider) {
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
  }

  public static MembersInjector<DataProvider> create(
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider) {
    return new DataProvider_MembersInjector(mDataRepositoryProvider, mCacheRepositoryProvider);
  }

  @Override
  public void injectMembers(DataProvider instance) {
    // Both providers are asked for a value on every injection, so whether the same repository
    // objects come back depends on the providers, not on this class.
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
  }

  public static void injectMDataRepository(DataProvider instance, IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectMCacheRepository(DataProvider instance, ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }
}
