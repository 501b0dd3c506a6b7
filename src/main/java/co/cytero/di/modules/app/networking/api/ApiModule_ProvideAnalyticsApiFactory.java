/*
 * Hands ApiModule only the OkHttpClient, not the shared Retrofit. The AnalyticsApi made here
 * therefore does not get that Retrofit's Gson converter or call adapter through this binding.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.AnalyticsApi;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AnalyticsApi through ApiModule.provideAnalyticsApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideAnalyticsApiFactory implements Factory<AnalyticsApi> {
  private final Provider<OkHttpClient> httpClientProvider;

  public ApiModule_ProvideAnalyticsApiFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public AnalyticsApi get() {
    // The client is fetched from httpClientProvider on every call, and only then does ApiModule
    // build the API.
    return provideAnalyticsApi(httpClientProvider.get());
  }

  public static ApiModule_ProvideAnalyticsApiFactory create(Provider<OkHttpClient> httpClientProvider) {
    return new ApiModule_ProvideAnalyticsApiFactory(httpClientProvider);
  }

  /**
   * Callable with a client in hand; a null API from the module throws NullPointerException.
   */
  public static AnalyticsApi provideAnalyticsApi(OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideAnalyticsApi(httpClient));
  }
}
