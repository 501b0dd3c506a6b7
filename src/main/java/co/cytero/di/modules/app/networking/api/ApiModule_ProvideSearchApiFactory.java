/*
 * Gives ApiModule the OkHttpClient alone, not the shared Retrofit. The SearchApi built here does
 * not receive that Retrofit's Gson converter or call adapter factory through this binding.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.SearchApi;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SearchApi through ApiModule.provideSearchApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideSearchApiFactory implements Factory<SearchApi> {
  private final Provider<OkHttpClient> httpClientProvider;

  public ApiModule_ProvideSearchApiFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SearchApi get() {
    // httpClientProvider is asked for the client on every call, then ApiModule builds the API from
    // it.
    return provideSearchApi(httpClientProvider.get());
  }

  public static ApiModule_ProvideSearchApiFactory create(Provider<OkHttpClient> httpClientProvider) {
    return new ApiModule_ProvideSearchApiFactory(httpClientProvider);
  }

  /**
   * Static form for generated code; a null SearchApi from the module throws NullPointerException.
   */
  public static SearchApi provideSearchApi(OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideSearchApi(httpClient));
  }
}
