/*
 * Dagger factory that builds HistoryProgressRepository from four providers. get() asks each
 * provider for a value on every call and passes them to the constructor through newInstance, so
 * each call yields a new repository that subscribes to session changes again. create wraps the
 * providers into a factory.
 */
package co.cytero.videoapp.repositories.progress;

import android.content.Context;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.api.CyteroApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryProgressRepository_Factory implements Factory<HistoryProgressRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<CyteroApi> cyteroApiProvider;

  private final Provider<GlobalDisposable> disposablesProvider;

  public HistoryProgressRepository_Factory(Provider<Context> contextProvider,
      Provider<ICacheRepository> cacheRepositoryProvider, Provider<CyteroApi> cyteroApiProvider,
      Provider<GlobalDisposable> disposablesProvider) {
    this.contextProvider = contextProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.cyteroApiProvider = cyteroApiProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public HistoryProgressRepository get() {
    // Provider order must match the constructor parameters: context, cache repository, API,
    // disposables.
    return newInstance(contextProvider.get(), cacheRepositoryProvider.get(), cyteroApiProvider.get(), disposablesProvider.get());
  }

  public static HistoryProgressRepository_Factory create(Provider<Context> contextProvider,
      Provider<ICacheRepository> cacheRepositoryProvider, Provider<CyteroApi> cyteroApiProvider,
      Provider<GlobalDisposable> disposablesProvider) {
    return new HistoryProgressRepository_Factory(contextProvider, cacheRepositoryProvider, cyteroApiProvider, disposablesProvider);
  }

  /**
   * Static, so a repository can be built without providers when the values are already at hand.
   */
  public static HistoryProgressRepository newInstance(Context context,
      ICacheRepository cacheRepository, CyteroApi cyteroApi, GlobalDisposable disposables) {
    return new HistoryProgressRepository(context, cacheRepository, cyteroApi, disposables);
  }
}
