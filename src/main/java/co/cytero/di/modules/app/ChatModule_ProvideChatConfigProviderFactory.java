/*
 * Produces a ChatConfigProvider from a DeviceIdProvider and the ApplicationSettings by passing
 * both to ChatModule.provideChatConfigProvider each time get() is called.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.chat.ChatConfigProvider;
import co.cytero.core.data.platform.DeviceIdProvider;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChatConfigProvider through ChatModule.provideChatConfigProvider. It caches nothing; scoping comes from the component.
 */
public final class ChatModule_ProvideChatConfigProviderFactory implements Factory<ChatConfigProvider> {
  private final Provider<DeviceIdProvider> deviceIdProviderProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  /**
   * Only keeps the two providers, so constructing the factory does not create either dependency.
   */
  public ChatModule_ProvideChatConfigProviderFactory(Provider<DeviceIdProvider> deviceIdProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.deviceIdProviderProvider = deviceIdProviderProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public ChatConfigProvider get() {
    // Resolves the device-id provider first and the settings second, then returns the module's
    // result unchanged once the null check passes.
    return provideChatConfigProvider(deviceIdProviderProvider.get(), appSettingsProvider.get());
  }

  public static ChatModule_ProvideChatConfigProviderFactory create(Provider<DeviceIdProvider> deviceIdProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    return new ChatModule_ProvideChatConfigProviderFactory(deviceIdProviderProvider, appSettingsProvider);
  }

  public static ChatConfigProvider provideChatConfigProvider(DeviceIdProvider deviceIdProvider, ApplicationSettings appSettings) {
    // Static route that takes already resolved arguments; it checks the module result and throws
    // NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(ChatModule.provideChatConfigProvider(deviceIdProvider, appSettings));
  }
}
