/*
 * Builds a DiscoverViewModelFactory from an ILockIconService, the same input the channel view
 * model factory takes. get resolves the service and passes it through the static
 * provideDiscoverViewModelFactory to AppModule.provideDiscoverViewModelFactory.
 */
package co.cytero.di.modules.app;

import co.cytero.common.funnel.lock.ILockIconService;
import co.cytero.videoapp.ui.fragment.discover.DiscoverViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DiscoverViewModelFactory through AppModule.provideDiscoverViewModelFactory. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideDiscoverViewModelFactoryFactory implements Factory<DiscoverViewModelFactory> {
  private final Provider<ILockIconService> iconLockServiceProvider;

  public AppModule_ProvideDiscoverViewModelFactoryFactory(Provider<ILockIconService> iconLockServiceProvider) {
    this.iconLockServiceProvider = iconLockServiceProvider;
  }

  @Override
  public DiscoverViewModelFactory get() {
    // The service is resolved again on each call, so what it returns depends on how the component
    // binds ILockIconService.
    return provideDiscoverViewModelFactory(iconLockServiceProvider.get());
  }

  public static AppModule_ProvideDiscoverViewModelFactoryFactory create(Provider<ILockIconService> iconLockServiceProvider) {
    return new AppModule_ProvideDiscoverViewModelFactoryFactory(iconLockServiceProvider);
  }

  public static DiscoverViewModelFactory provideDiscoverViewModelFactory(ILockIconService iconLockService) {
    // A null result is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideDiscoverViewModelFactory(iconLockService));
  }
}
