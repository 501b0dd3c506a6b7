/*
 * Builds a media3 DownloadManager from a Context, a DatabaseProvider and a Cache by handing them
 * to AppModule.provideDownloadManager. Each get() call takes all three dependencies from their
 * providers, calls the module method and rejects a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DownloadManager through AppModule.provideDownloadManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProviderProvider;

  private final Provider<Cache> cacheProvider;

  public AppModule_ProvideDownloadManagerFactory(Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider, Provider<Cache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.databaseProviderProvider = databaseProviderProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DownloadManager get() {
    // Java evaluates arguments left to right, so the Context is resolved before the database
    // provider and the cache, and each call repeats all three lookups.
    return provideDownloadManager(contextProvider.get(), databaseProviderProvider.get(), cacheProvider.get());
  }

  public static AppModule_ProvideDownloadManagerFactory create(Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider, Provider<Cache> cacheProvider) {
    return new AppModule_ProvideDownloadManagerFactory(contextProvider, databaseProviderProvider, cacheProvider);
  }

  public static DownloadManager provideDownloadManager(Context context, DatabaseProvider databaseProvider, Cache cache) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null manager never reaches a caller.
    return Preconditions.checkNotNullFromProvides(AppModule.provideDownloadManager(context, databaseProvider, cache));
  }
}
