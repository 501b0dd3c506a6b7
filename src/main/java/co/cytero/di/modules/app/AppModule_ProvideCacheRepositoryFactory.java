/*
 * Builds an ICacheRepository through AppModule.provideCacheRepository, which needs no inputs, so
 * the factory keeps no providers.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ICacheRepository through AppModule.provideCacheRepository. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideCacheRepositoryFactory implements Factory<ICacheRepository> {
  @Override
  public ICacheRepository get() {
    return provideCacheRepository();
  }

  public static AppModule_ProvideCacheRepositoryFactory create() {
    // Returns the single shared factory; a stateless factory needs no second copy.
    return InstanceHolder.INSTANCE;
  }

  public static ICacheRepository provideCacheRepository() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheRepository());
  }

  /**
   * Lazy holder: INSTANCE is built once, on the first use of create, and class initialization
   * makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideCacheRepositoryFactory INSTANCE = new AppModule_ProvideCacheRepositoryFactory();
  }
}
