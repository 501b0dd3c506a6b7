/*
 * Builds the LockIconEnabledService from the subscription repository and the consumer provider
 * through AppModule.provideLockIconEnabledService. get() takes both dependencies from their
 * providers at call time, so neither is obtained until the service is actually requested. The
 * static method turns a null module result into an exception.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.video.LockIconEnabledService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LockIconEnabledService through AppModule.provideLockIconEnabledService. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideLockIconEnabledServiceFactory implements Factory<LockIconEnabledService> {
  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<ConsumerProvider> consumerProviderProvider;

  public AppModule_ProvideLockIconEnabledServiceFactory(Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.consumerProviderProvider = consumerProviderProvider;
  }

  @Override
  public LockIconEnabledService get() {
    // The subscription repository is resolved before the consumer provider, and both are fetched
    // anew on each call.
    return provideLockIconEnabledService(subscriptionRepositoryProvider.get(), consumerProviderProvider.get());
  }

  public static AppModule_ProvideLockIconEnabledServiceFactory create(Provider<ISubscriptionRepository> subscriptionRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider) {
    return new AppModule_ProvideLockIconEnabledServiceFactory(subscriptionRepositoryProvider, consumerProviderProvider);
  }

  public static LockIconEnabledService provideLockIconEnabledService(ISubscriptionRepository subscriptionRepository, ConsumerProvider consumerProvider) {
    // The same null check applies whether this is reached through get() or called straight from
    // the component.
    return Preconditions.checkNotNullFromProvides(AppModule.provideLockIconEnabledService(subscriptionRepository, consumerProvider));
  }
}
