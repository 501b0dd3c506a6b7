/*
 * Provides the AuthInteractorPhone by passing the AuthService from its Provider into
 * AuthModule.provideAuthInteractorPhone on each get() call and rejecting a null result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.AuthService;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthInteractorPhoneFactory implements
    Factory<AuthInteractorPhone> {
  private final Provider<AuthService> authServiceProvider;

  public AuthModule_ProvideAuthInteractorPhoneFactory(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public AuthInteractorPhone get() {
    // AuthService resolution happens here, so building the interactor also triggers whatever
    // construction the AuthService Provider performs.
    AuthInteractorPhone result = provideAuthInteractorPhone(authServiceProvider.get());
    return result;
  }

  public static AuthModule_ProvideAuthInteractorPhoneFactory create(
      Provider<AuthService> authServiceProvider) {
    return new AuthModule_ProvideAuthInteractorPhoneFactory(authServiceProvider);
  }

  public static AuthInteractorPhone provideAuthInteractorPhone(AuthService authService) {
    // Throws NullPointerException rather than returning a null interactor.
    return Preconditions.checkNotNullFromProvides(
        AuthModule.provideAuthInteractorPhone(authService));
  }
}
