/*
 * Supplies ChatBannedApi by passing ApiModule the shared Retrofit, the one built with the graph's
 * Gson converter and call adapter factory.
 */
package co.cytero.di.modules.app.networking.api;

import co.cytero.core.data.network.api.ChatBannedApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChatBannedApi through ApiModule.provideChatBannedApi. It caches nothing; scoping comes from the component.
 */
public final class ApiModule_ProvideChatBannedApiFactory implements Factory<ChatBannedApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideChatBannedApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatBannedApi get() {
    // Retrofit comes from retrofitProvider on every get(); this factory keeps no Retrofit and no
    // API of its own.
    return provideChatBannedApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideChatBannedApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideChatBannedApiFactory(retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; throws NullPointerException if ApiModule
   * returns null.
   */
  public static ChatBannedApi provideChatBannedApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideChatBannedApi(retrofit));
  }
}
