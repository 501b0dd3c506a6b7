/*
 * Turns the remote configuration into a PrivateChatEnabledProvider by calling
 * ChatModule.providePrivateChatEnabledProvider with the IRemoteConfig that its single provider
 * yields.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.chat.PrivateChatEnabledProvider;
import co.cytero.videoapp.remote.config.IRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PrivateChatEnabledProvider through ChatModule.providePrivateChatEnabledProvider. It caches nothing; scoping comes from the component.
 */
public final class ChatModule_ProvidePrivateChatEnabledProviderFactory implements Factory<PrivateChatEnabledProvider> {
  private final Provider<IRemoteConfig> remoteConfigProvider;

  /**
   * Keeps the IRemoteConfig provider unresolved until get() is invoked.
   */
  public ChatModule_ProvidePrivateChatEnabledProviderFactory(Provider<IRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public PrivateChatEnabledProvider get() {
    // One provider lookup per call; because nothing is held here, two calls can return distinct
    // objects unless the module or the provider reuses one.
    return providePrivateChatEnabledProvider(remoteConfigProvider.get());
  }

  public static ChatModule_ProvidePrivateChatEnabledProviderFactory create(Provider<IRemoteConfig> remoteConfigProvider) {
    return new ChatModule_ProvidePrivateChatEnabledProviderFactory(remoteConfigProvider);
  }

  public static PrivateChatEnabledProvider providePrivateChatEnabledProvider(IRemoteConfig remoteConfig) {
    // Rejects a null module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(ChatModule.providePrivateChatEnabledProvider(remoteConfig));
  }
}
