/*
 * Builds MomentsApi from the bare OkHttpClient rather than the shared Retrofit. ApiModule thus
 * gets neither the graph's Gson converter nor its call adapter through this binding.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.MomentsApi;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MomentsApi through ApiModule.provideMomentsApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideMomentsApiFactory implements Factory<MomentsApi> {
  private final Provider<OkHttpClient> httpClientProvider;

  public ApiModule_ProvideMomentsApiFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public MomentsApi get() {
    // The client is taken from httpClientProvider each time before ApiModule is called.
    return provideMomentsApi(httpClientProvider.get());
  }

  public static ApiModule_ProvideMomentsApiFactory create(Provider<OkHttpClient> httpClientProvider) {
    return new ApiModule_ProvideMomentsApiFactory(httpClientProvider);
  }

  /**
   * Static form for callers already holding a client; a null MomentsApi from the module throws
   * NullPointerException.
   */
  public static MomentsApi provideMomentsApi(OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideMomentsApi(httpClient));
  }
}
