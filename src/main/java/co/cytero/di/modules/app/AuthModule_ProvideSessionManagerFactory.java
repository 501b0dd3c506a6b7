/*
 * Provides a SessionManager by passing the SessionStorage from its Provider into
 * AuthModule.provideSessionManager whenever get() is called, and rejects a null result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.SessionManager;
import co.cytero.core.data.auth.SessionStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final Provider<SessionStorage> sessionStorageProvider;

  public AuthModule_ProvideSessionManagerFactory(Provider<SessionStorage> sessionStorageProvider) {
    this.sessionStorageProvider = sessionStorageProvider;
  }

  @Override
  public SessionManager get() {
    // Storage is resolved per call, and the module method runs again each time, so a new manager
    // may be returned on each call.
    SessionManager result = provideSessionManager(sessionStorageProvider.get());
    return result;
  }

  public static AuthModule_ProvideSessionManagerFactory create(
      Provider<SessionStorage> sessionStorageProvider) {
    return new AuthModule_ProvideSessionManagerFactory(sessionStorageProvider);
  }

  public static SessionManager provideSessionManager(SessionStorage sessionStorage) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(
        AuthModule.provideSessionManager(sessionStorage));
  }
}
