/*
 * Wraps a LockIconEnabledService into a LockIconEnabledSource by calling
 * AppModule.provideLockIconEnabledSource. The source depends only on the service, so the service
 * binding must be resolvable before this one can produce a value.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.video.LockIconEnabledService;
import co.cytero.core.data.video.LockIconEnabledSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LockIconEnabledSource through AppModule.provideLockIconEnabledSource. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideLockIconEnabledSourceFactory implements Factory<LockIconEnabledSource> {
  private final Provider<LockIconEnabledService> lockIconEnabledServiceProvider;

  public AppModule_ProvideLockIconEnabledSourceFactory(Provider<LockIconEnabledService> lockIconEnabledServiceProvider) {
    this.lockIconEnabledServiceProvider = lockIconEnabledServiceProvider;
  }

  @Override
  public LockIconEnabledSource get() {
    // Resolving the service here runs whatever work its own provider does, once for each call to
    // get().
    return provideLockIconEnabledSource(lockIconEnabledServiceProvider.get());
  }

  public static AppModule_ProvideLockIconEnabledSourceFactory create(Provider<LockIconEnabledService> lockIconEnabledServiceProvider) {
    return new AppModule_ProvideLockIconEnabledSourceFactory(lockIconEnabledServiceProvider);
  }

  public static LockIconEnabledSource provideLockIconEnabledSource(LockIconEnabledService lockIconEnabledService) {
    // checkNotNullFromProvides reports a null source as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideLockIconEnabledSource(lockIconEnabledService));
  }
}
