/*
 * Gets the AppDatabase from DbModule.provideDatabase using an Android Context; the DownloadDao
 * factory in this package reads its DAO from that database.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import tv.powr.core.data.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppDatabase through DbModule.provideDatabase. It caches nothing; scoping comes from the component.
 */
public final class DbModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public DbModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // No instance is held, so repeated calls reach DbModule.provideDatabase each time.
    return provideDatabase(contextProvider.get());
  }

  public static DbModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DbModule_ProvideDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideDatabase(Context context) {
    // A null database result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DbModule.provideDatabase(context));
  }
}
