/*
 * Supplies a SessionTypeSource derived from a SessionManager through
 * AuthModule.provideSessionTypeSource. The manager is resolved only when get() runs, and is
 * resolved again on every call.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.SessionManager;
import co.cytero.core.data.auth.SessionTypeSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideSessionTypeSourceFactory implements
    Factory<SessionTypeSource> {
  /**
   * Held as a Provider, so the SessionManager, and in turn its own dependencies, are not built
   * until get() is called.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  public AuthModule_ProvideSessionTypeSourceFactory(
      Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SessionTypeSource get() {
    SessionTypeSource result =
        provideSessionTypeSource(sessionManagerProvider.get());
    return result;
  }

  public static AuthModule_ProvideSessionTypeSourceFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new AuthModule_ProvideSessionTypeSourceFactory(sessionManagerProvider);
  }

  public static SessionTypeSource provideSessionTypeSource(SessionManager sessionManager) {
    // A null SessionTypeSource is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        AuthModule.provideSessionTypeSource(sessionManager));
  }
}
