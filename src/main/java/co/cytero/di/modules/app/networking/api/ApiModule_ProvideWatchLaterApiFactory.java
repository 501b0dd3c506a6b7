/*
 * Turns the shared Retrofit into a WatchLaterApi through ApiModule; that Retrofit carries the
 * graph's Gson converter and call adapter factory.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.WatchLaterApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WatchLaterApi through ApiModule.provideWatchLaterApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideWatchLaterApiFactory implements Factory<WatchLaterApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideWatchLaterApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WatchLaterApi get() {
    // Each call asks retrofitProvider first, which may build the Retrofit and its inputs if the
    // component does not hold them yet.
    return provideWatchLaterApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideWatchLaterApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideWatchLaterApiFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already have a Retrofit; a null result from ApiModule throws
   * NullPointerException.
   */
  public static WatchLaterApi provideWatchLaterApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideWatchLaterApi(retrofit));
  }
}
