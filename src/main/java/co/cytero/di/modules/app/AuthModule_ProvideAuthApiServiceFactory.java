/*
 * Supplies an AuthApiService built by AuthModule.provideAuthApiService from CommonPipelines and an
 * AuthApi. Both inputs are resolved from their Providers only when get() runs, and they are
 * resolved again on each call.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.AuthApi;
import co.cytero.core.data.network.service.AuthApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthApiServiceFactory implements Factory<AuthApiService> {
  /**
   * Kept as a Provider, so the pipelines are not resolved when the factory is constructed.
   */
  private final Provider<CommonPipelines> commonPipelinesProvider;

  private final Provider<AuthApi> authApiProvider;

  public AuthModule_ProvideAuthApiServiceFactory(Provider<CommonPipelines> commonPipelinesProvider,
      Provider<AuthApi> authApiProvider) {
    this.commonPipelinesProvider = commonPipelinesProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public AuthApiService get() {
    // Pipelines are resolved before the AuthApi because of Java's left-to-right argument
    // evaluation.
    AuthApiService result = provideAuthApiService(
        commonPipelinesProvider.get(), authApiProvider.get());
    return result;
  }

  public static AuthModule_ProvideAuthApiServiceFactory create(
      Provider<CommonPipelines> commonPipelinesProvider, Provider<AuthApi> authApiProvider) {
    return new AuthModule_ProvideAuthApiServiceFactory(commonPipelinesProvider, authApiProvider);
  }

  public static AuthApiService provideAuthApiService(CommonPipelines commonPipelines,
      AuthApi authApi) {
    // Any null returned by the module method is rejected here with NullPointerException, so
    // callers can rely on a non-null service.
    return Preconditions.checkNotNullFromProvides(
        AuthModule.provideAuthApiService(commonPipelines, authApi));
  }
}
