/*
 * Obtains the DownloadDao by passing the AppDatabase to DbModule.provideDownloadDao, so getting a
 * DAO first resolves the database provider.
 */
package co.cytero.di.modules.app;

import tv.powr.core.data.db.AppDatabase;
import tv.powr.downloads.data.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DownloadDao through DbModule.provideDownloadDao. It caches nothing; scoping comes from the component.
 */
public final class DbModule_ProvideDownloadDaoFactory implements Factory<DownloadDao> {
  private final Provider<AppDatabase> dbProvider;

  /**
   * The database provider stays unresolved until get().
   */
  public DbModule_ProvideDownloadDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DownloadDao get() {
    // If the database provider throws, the module method is never called.
    return provideDownloadDao(dbProvider.get());
  }

  public static DbModule_ProvideDownloadDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DbModule_ProvideDownloadDaoFactory(dbProvider);
  }

  public static DownloadDao provideDownloadDao(AppDatabase db) {
    // A null DAO from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(DbModule.provideDownloadDao(db));
  }
}
