/*
 * Builds a media3 DatabaseProvider from a Context. The Context is fetched on each get and passed
 * through the static provideDatabaseProvider to AppModule.provideDatabaseProvider.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import androidx.media3.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DatabaseProvider through AppModule.provideDatabaseProvider. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideDatabaseProviderFactory implements Factory<DatabaseProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseProvider get() {
    // The DatabaseProvider returned here is the second input of the Cache factory in this package.
    return provideDatabaseProvider(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseProviderFactory(contextProvider);
  }

  public static DatabaseProvider provideDatabaseProvider(Context context) {
    // A null from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideDatabaseProvider(context));
  }
}
