/*
 * Creates the SessionStorage from a Context by calling AuthModule.provideSessionStorage, resolving
 * the Context through its provider on each get() and refusing a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.auth.SessionStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SessionStorage through AuthModule.provideSessionStorage. It caches nothing; scoping comes from the component.
 */
public final class AuthModule_ProvideSessionStorageFactory implements Factory<SessionStorage> {
  private final Provider<Context> contextProvider;

  public AuthModule_ProvideSessionStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionStorage get() {
    return provideSessionStorage(contextProvider.get());
  }

  /**
   * Unlike the factories with no arguments, this one holds a Context provider, so create() builds
   * a new factory each time rather than sharing one.
   */
  public static AuthModule_ProvideSessionStorageFactory create(Provider<Context> contextProvider) {
    return new AuthModule_ProvideSessionStorageFactory(contextProvider);
  }

  public static SessionStorage provideSessionStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthModule.provideSessionStorage(context));
  }
}
