/*
 * Supplies PlayUrlApi by handing the shared Retrofit, with its Gson converter and call adapter, to
 * ApiModule.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.PlayUrlApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PlayUrlApi through ApiModule.providePlayUrlApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvidePlayUrlApiFactory implements Factory<PlayUrlApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidePlayUrlApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlayUrlApi get() {
    // Resolves Retrofit anew from its provider on each call; this factory holds no Retrofit
    // between calls.
    return providePlayUrlApi(retrofitProvider.get());
  }

  public static ApiModule_ProvidePlayUrlApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidePlayUrlApiFactory(retrofitProvider);
  }

  /**
   * Static form for generated code with a Retrofit in hand; a null PlayUrlApi from ApiModule
   * throws NullPointerException here.
   */
  public static PlayUrlApi providePlayUrlApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.providePlayUrlApi(retrofit));
  }
}
