/*
 * Builds CyteroApi through ApiModule from the shared Retrofit that RetrofitModule's binding
 * assembles from the client, converter and call adapter factories.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.videoapp.api.CyteroApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CyteroApi through ApiModule.provideCyteroApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideCyteroApiFactory implements Factory<CyteroApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCyteroApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CyteroApi get() {
    // retrofitProvider is asked on each call, and the API is made from whatever Retrofit it
    // returns.
    return provideCyteroApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideCyteroApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCyteroApiFactory(retrofitProvider);
  }

  /**
   * Static form for generated code; a null result from the module throws NullPointerException.
   */
  public static CyteroApi provideCyteroApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideCyteroApi(retrofit));
  }
}
