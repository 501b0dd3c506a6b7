/*
 * Builds a media3 Cache from a Context and a DatabaseProvider. get resolves both providers, the
 * Context first, and passes them through the static provideCacheFuture to
 * AppModule.provideCacheFuture. It throws if the module returns null.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Cache through AppModule.provideCacheFuture. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideCacheFutureFactory implements Factory<Cache> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProviderProvider;

  public AppModule_ProvideCacheFutureFactory(Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider) {
    this.contextProvider = contextProvider;
    this.databaseProviderProvider = databaseProviderProvider;
  }

  @Override
  public Cache get() {
    // The DatabaseProvider argument is the type that AppModule_ProvideDatabaseProviderFactory
    // supplies, and that factory builds it from a Context.
    return provideCacheFuture(contextProvider.get(), databaseProviderProvider.get());
  }

  public static AppModule_ProvideCacheFutureFactory create(Provider<Context> contextProvider, Provider<DatabaseProvider> databaseProviderProvider) {
    return new AppModule_ProvideCacheFutureFactory(contextProvider, databaseProviderProvider);
  }

  public static Cache provideCacheFuture(Context context, DatabaseProvider databaseProvider) {
    // Code that holds both objects can call this directly and still get the null check.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheFuture(context, databaseProvider));
  }
}
