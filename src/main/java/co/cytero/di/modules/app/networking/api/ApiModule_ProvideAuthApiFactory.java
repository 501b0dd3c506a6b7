/*
 * Turns the shared Retrofit, which carries the graph's Gson converter and call adapter, into an
 * AuthApi through ApiModule.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.AuthApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AuthApi through ApiModule.provideAuthApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // Each call resolves Retrofit first; that resolves its client and both factories too, unless
    // the component already holds them.
    return provideAuthApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideAuthApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAuthApiFactory(retrofitProvider);
  }

  /**
   * A null AuthApi from the module throws NullPointerException here.
   */
  public static AuthApi provideAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideAuthApi(retrofit));
  }
}
