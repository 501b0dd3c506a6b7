/*
 * Assembles the IHistoryProgressRepository from a Context, a cache repository, the CyteroApi and a
 * GlobalDisposable by delegating to AppModule.provideHistoryProgressRepository. The factory keeps
 * only the four providers. get() resolves them in parameter order and passes the values to the
 * static method, which throws if the module returns null. The static form lets the component build
 * the repository directly when it already holds the dependencies.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.common.cache.ICacheRepository;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.api.CyteroApi;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IHistoryProgressRepository through AppModule.provideHistoryProgressRepository. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideHistoryProgressRepositoryFactory implements Factory<IHistoryProgressRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<CyteroApi> cyteroApiProvider;

  /**
   * Provider of the GlobalDisposable that the module receives as mainDisposable; like the other
   * three, it is looked up anew on each get().
   */
  private final Provider<GlobalDisposable> mainDisposableProvider;

  public AppModule_ProvideHistoryProgressRepositoryFactory(Provider<Context> contextProvider, Provider<ICacheRepository> cacheRepositoryProvider, Provider<CyteroApi> cyteroApiProvider, Provider<GlobalDisposable> mainDisposableProvider) {
    this.contextProvider = contextProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.cyteroApiProvider = cyteroApiProvider;
    this.mainDisposableProvider = mainDisposableProvider;
  }

  @Override
  public IHistoryProgressRepository get() {
    // All four lookups happen on each call, left to right, before the module method runs.
    return provideHistoryProgressRepository(contextProvider.get(), cacheRepositoryProvider.get(), cyteroApiProvider.get(), mainDisposableProvider.get());
  }

  public static AppModule_ProvideHistoryProgressRepositoryFactory create(Provider<Context> contextProvider, Provider<ICacheRepository> cacheRepositoryProvider, Provider<CyteroApi> cyteroApiProvider, Provider<GlobalDisposable> mainDisposableProvider) {
    // create only wraps the providers, and nothing is resolved until get() is called.
    return new AppModule_ProvideHistoryProgressRepositoryFactory(contextProvider, cacheRepositoryProvider, cyteroApiProvider, mainDisposableProvider);
  }

  public static IHistoryProgressRepository provideHistoryProgressRepository(Context context, ICacheRepository cacheRepository, CyteroApi cyteroApi, GlobalDisposable mainDisposable) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideHistoryProgressRepository(context, cacheRepository, cyteroApi, mainDisposable));
  }
}
