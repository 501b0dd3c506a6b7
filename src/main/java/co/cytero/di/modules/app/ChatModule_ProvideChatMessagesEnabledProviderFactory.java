/*
 * Assembles a ChatMessagesEnabledProvider from three collaborators: the ChatBannedApiService, a
 * SessionTypeSource and a UserNameSource. get() resolves them and forwards them to
 * ChatModule.provideChatMessagesEnabledProvider. The ChatBannedApiService it takes is the type
 * that ChatModule_ProvideChatBannedApiServiceFactory in this package supplies, so the two
 * factories can be chained.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.chat.ChatMessagesEnabledProvider;
import co.cytero.core.data.network.service.ChatBannedApiService;
import co.cytero.core.data.profile.UserNameSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChatMessagesEnabledProvider through ChatModule.provideChatMessagesEnabledProvider. It caches nothing; scoping comes from the component.
 */
public final class ChatModule_ProvideChatMessagesEnabledProviderFactory implements Factory<ChatMessagesEnabledProvider> {
  /**
   * Not called by the constructor; its get() runs only when this factory's get() runs.
   */
  private final Provider<ChatBannedApiService> chatBannedApiServiceProvider;

  private final Provider<SessionTypeSource> sessionTypeSourceProvider;

  private final Provider<UserNameSource> userNameSourceProvider;

  public ChatModule_ProvideChatMessagesEnabledProviderFactory(Provider<ChatBannedApiService> chatBannedApiServiceProvider, Provider<SessionTypeSource> sessionTypeSourceProvider, Provider<UserNameSource> userNameSourceProvider) {
    this.chatBannedApiServiceProvider = chatBannedApiServiceProvider;
    this.sessionTypeSourceProvider = sessionTypeSourceProvider;
    this.userNameSourceProvider = userNameSourceProvider;
  }

  @Override
  public ChatMessagesEnabledProvider get() {
    // Three provider calls happen per invocation, in declaration order: ban service, session type,
    // user name; nothing is kept between calls.
    return provideChatMessagesEnabledProvider(chatBannedApiServiceProvider.get(), sessionTypeSourceProvider.get(), userNameSourceProvider.get());
  }

  /**
   * Same effect as calling the constructor with the same three providers.
   */
  public static ChatModule_ProvideChatMessagesEnabledProviderFactory create(Provider<ChatBannedApiService> chatBannedApiServiceProvider, Provider<SessionTypeSource> sessionTypeSourceProvider, Provider<UserNameSource> userNameSourceProvider) {
    return new ChatModule_ProvideChatMessagesEnabledProviderFactory(chatBannedApiServiceProvider, sessionTypeSourceProvider, userNameSourceProvider);
  }

  public static ChatMessagesEnabledProvider provideChatMessagesEnabledProvider(ChatBannedApiService chatBannedApiService, SessionTypeSource sessionTypeSource, UserNameSource userNameSource) {
    // Throws NullPointerException if ChatModule returns null, so every ChatMessagesEnabledProvider
    // handed out here is non-null.
    return Preconditions.checkNotNullFromProvides(ChatModule.provideChatMessagesEnabledProvider(chatBannedApiService, sessionTypeSource, userNameSource));
  }
}
