/*
 * Provides the AuthInteractorTv from an AuthService resolved at get() time, through
 * AuthModule.provideAuthInteractorTv, with a null check on the result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.AuthService;
import co.cytero.tvapp.domain.auth.AuthInteractorTv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthInteractorTvFactory implements Factory<AuthInteractorTv> {
  private final Provider<AuthService> authServiceProvider;

  public AuthModule_ProvideAuthInteractorTvFactory(Provider<AuthService> authServiceProvider) {
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public AuthInteractorTv get() {
    // The AuthService is fetched anew on each call, and the module method runs again each time.
    AuthInteractorTv result = provideAuthInteractorTv(authServiceProvider.get());
    return result;
  }

  public static AuthModule_ProvideAuthInteractorTvFactory create(
      Provider<AuthService> authServiceProvider) {
    return new AuthModule_ProvideAuthInteractorTvFactory(authServiceProvider);
  }

  public static AuthInteractorTv provideAuthInteractorTv(AuthService authService) {
    // A null interactor from the module method surfaces here as NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AuthModule.provideAuthInteractorTv(authService));
  }
}
