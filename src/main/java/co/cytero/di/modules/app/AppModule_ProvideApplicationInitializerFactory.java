/*
 * Builds an ApplicationInitializer from eight dependencies: remote config, AuthService,
 * IDataRepository, ConsumerProvider, ISubscriptionRepository, NotificationTopicsSubscriber,
 * DidomiProvider and LockIconEnabledService. Construction only stores the eight providers, and
 * nothing is resolved until get. get asks each provider in turn and passes the values to the
 * static provideApplicationInitializer, which calls AppModule.provideApplicationInitializer and
 * rejects a null result. Two of the inputs, IDataRepository and ConsumerProvider, are types that
 * other factories in this package produce, and the ConsumerProvider factory itself takes an
 * IDataRepository.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.data.ApplicationInitializer;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.auth.AuthService;
import co.cytero.core.data.video.LockIconEnabledService;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import tv.powr.notifications.NotificationTopicsSubscriber;
import tv.powr.privacy.didomi.DidomiProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ApplicationInitializer through AppModule.provideApplicationInitializer. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideApplicationInitializerFactory implements Factory<ApplicationInitializer> {
  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ConsumerProvider> consumerProviderProvider;

  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<NotificationTopicsSubscriber> notificationTopicsSubscriberProvider;

  /**
   * Supplies a DidomiProvider, whose value feeds the parameter named didomiInitializer in the
   * module call.
   */
  private final Provider<DidomiProvider> didomiInitializerProvider;

  private final Provider<LockIconEnabledService> lockIconEnabledServiceProvider;

  /**
   * The providers are stored but not called, so building the factory triggers no work in any
   * dependency.
   */
  public AppModule_ProvideApplicationInitializerFactory(Provider<IRemoteConfig> remoteConfigProvider, Provider<AuthService> authServiceProvider, Provider<IDataRepository> dataRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider, Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<NotificationTopicsSubscriber> notificationTopicsSubscriberProvider, Provider<DidomiProvider> didomiInitializerProvider, Provider<LockIconEnabledService> lockIconEnabledServiceProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.authServiceProvider = authServiceProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.consumerProviderProvider = consumerProviderProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.notificationTopicsSubscriberProvider = notificationTopicsSubscriberProvider;
    this.didomiInitializerProvider = didomiInitializerProvider;
    this.lockIconEnabledServiceProvider = lockIconEnabledServiceProvider;
  }

  @Override
  public ApplicationInitializer get() {
    // All eight providers are asked on every get, left to right from remote config to
    // LockIconEnabledService. An exception from one stops the rest, and nothing is built.
    return provideApplicationInitializer(remoteConfigProvider.get(), authServiceProvider.get(), dataRepositoryProvider.get(), consumerProviderProvider.get(), subscriptionRepositoryProvider.get(), notificationTopicsSubscriberProvider.get(), didomiInitializerProvider.get(), lockIconEnabledServiceProvider.get());
  }

  /**
   * Returns a new factory on each call rather than a shared one, because each factory holds its
   * own set of providers.
   */
  public static AppModule_ProvideApplicationInitializerFactory create(Provider<IRemoteConfig> remoteConfigProvider, Provider<AuthService> authServiceProvider, Provider<IDataRepository> dataRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider, Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<NotificationTopicsSubscriber> notificationTopicsSubscriberProvider, Provider<DidomiProvider> didomiInitializerProvider, Provider<LockIconEnabledService> lockIconEnabledServiceProvider) {
    return new AppModule_ProvideApplicationInitializerFactory(remoteConfigProvider, authServiceProvider, dataRepositoryProvider, consumerProviderProvider, subscriptionRepositoryProvider, notificationTopicsSubscriberProvider, didomiInitializerProvider, lockIconEnabledServiceProvider);
  }

  public static ApplicationInitializer provideApplicationInitializer(IRemoteConfig remoteConfig, AuthService authService, IDataRepository dataRepository, ConsumerProvider consumerProvider, ISubscriptionRepository subscriptionRepository, NotificationTopicsSubscriber notificationTopicsSubscriber, DidomiProvider didomiInitializer, LockIconEnabledService lockIconEnabledService) {
    // The arguments follow the order in which the module method declares its parameters. Adding or
    // reordering a dependency there needs the same change in the fields, constructor, create, get
    // and this method. A null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideApplicationInitializer(remoteConfig, authService, dataRepository, consumerProvider, subscriptionRepository, notificationTopicsSubscriber, didomiInitializer, lockIconEnabledService));
  }
}
