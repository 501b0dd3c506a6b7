/*
 * Builds a ChannelViewModelFactory from an ILockIconService. get resolves the service and passes
 * it through the static provideChannelViewModelFactory to
 * AppModule.provideChannelViewModelFactory, which must not return null. The discover factory in
 * this package takes the same input type.
 */
package co.cytero.di.modules.app;

import co.cytero.common.funnel.lock.ILockIconService;
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChannelViewModelFactory through AppModule.provideChannelViewModelFactory. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideChannelViewModelFactoryFactory implements Factory<ChannelViewModelFactory> {
  private final Provider<ILockIconService> iconLockServiceProvider;

  public AppModule_ProvideChannelViewModelFactoryFactory(Provider<ILockIconService> iconLockServiceProvider) {
    this.iconLockServiceProvider = iconLockServiceProvider;
  }

  @Override
  public ChannelViewModelFactory get() {
    // The lock icon service is fetched on every call, so each ChannelViewModelFactory gets
    // whatever instance the provider returns at that moment.
    return provideChannelViewModelFactory(iconLockServiceProvider.get());
  }

  public static AppModule_ProvideChannelViewModelFactoryFactory create(Provider<ILockIconService> iconLockServiceProvider) {
    return new AppModule_ProvideChannelViewModelFactoryFactory(iconLockServiceProvider);
  }

  public static ChannelViewModelFactory provideChannelViewModelFactory(ILockIconService iconLockService) {
    // A null result becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideChannelViewModelFactory(iconLockService));
  }
}
