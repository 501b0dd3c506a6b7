/*
 * Builds a ChatBannedApiService by taking a ChatBannedApi, the CommonPipelines and a
 * MicrositeProvider from their providers and passing them to
 * ChatModule.provideChatBannedApiService. The get() path and the static create/provide pair end in
 * the same module call, so a caller that already holds the three objects can skip the providers.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.network.CommonPipelines;
import co.cytero.core.data.network.api.ChatBannedApi;
import co.cytero.core.data.network.service.ChatBannedApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChatBannedApiService through ChatModule.provideChatBannedApiService. It caches nothing; scoping comes from the component.
 */
public final class ChatModule_ProvideChatBannedApiServiceFactory implements Factory<ChatBannedApiService> {
  private final Provider<ChatBannedApi> apiProvider;

  private final Provider<CommonPipelines> pipelinesProvider;

  private final Provider<MicrositeProvider> micrositeProviderProvider;

  /**
   * Stores the three providers without calling them, so none of the dependencies is built until
   * get() runs.
   */
  public ChatModule_ProvideChatBannedApiServiceFactory(Provider<ChatBannedApi> apiProvider, Provider<CommonPipelines> pipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    this.apiProvider = apiProvider;
    this.pipelinesProvider = pipelinesProvider;
    this.micrositeProviderProvider = micrositeProviderProvider;
  }

  @Override
  public ChatBannedApiService get() {
    // Each call resolves the providers again, left to right; if one of them throws, the later ones
    // and the module call never run.
    return provideChatBannedApiService(apiProvider.get(), pipelinesProvider.get(), micrositeProviderProvider.get());
  }

  public static ChatModule_ProvideChatBannedApiServiceFactory create(Provider<ChatBannedApi> apiProvider, Provider<CommonPipelines> pipelinesProvider, Provider<MicrositeProvider> micrositeProviderProvider) {
    return new ChatModule_ProvideChatBannedApiServiceFactory(apiProvider, pipelinesProvider, micrositeProviderProvider);
  }

  public static ChatBannedApiService provideChatBannedApiService(ChatBannedApi api, CommonPipelines pipelines, MicrositeProvider micrositeProvider) {
    // A null from the module method fails here with a NullPointerException and never reaches the
    // caller.
    return Preconditions.checkNotNullFromProvides(ChatModule.provideChatBannedApiService(api, pipelines, micrositeProvider));
  }
}
