/*
 * Creates the ILockIconService from the cache repository, the consumer provider and a
 * LockIconEnabledSource via AppModule.provideLockIconService. Each get() resolves the three
 * providers in that order and hands the values to the static method, which refuses a null result.
 * The LockIconEnabledSource argument is the same type that AppModule.provideLockIconEnabledSource
 * returns.
 */
package co.cytero.di.modules.app;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.funnel.lock.ILockIconService;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.video.LockIconEnabledSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ILockIconService through AppModule.provideLockIconService. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideLockIconServiceFactory implements Factory<ILockIconService> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<ConsumerProvider> consumerProviderProvider;

  private final Provider<LockIconEnabledSource> lockIconEnabledSourceProvider;

  public AppModule_ProvideLockIconServiceFactory(Provider<ICacheRepository> cacheRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider, Provider<LockIconEnabledSource> lockIconEnabledSourceProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.consumerProviderProvider = consumerProviderProvider;
    this.lockIconEnabledSourceProvider = lockIconEnabledSourceProvider;
  }

  @Override
  public ILockIconService get() {
    // All three dependencies are fetched again on each call, left to right.
    return provideLockIconService(cacheRepositoryProvider.get(), consumerProviderProvider.get(), lockIconEnabledSourceProvider.get());
  }

  public static AppModule_ProvideLockIconServiceFactory create(Provider<ICacheRepository> cacheRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider, Provider<LockIconEnabledSource> lockIconEnabledSourceProvider) {
    return new AppModule_ProvideLockIconServiceFactory(cacheRepositoryProvider, consumerProviderProvider, lockIconEnabledSourceProvider);
  }

  public static ILockIconService provideLockIconService(ICacheRepository cacheRepository, ConsumerProvider consumerProvider, LockIconEnabledSource lockIconEnabledSource) {
    // A null from the module ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideLockIconService(cacheRepository, consumerProvider, lockIconEnabledSource));
  }
}
