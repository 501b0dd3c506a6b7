/*
 * Builds PayWallVideoRepository instances by handing the values of its two providers, resources
 * then schedulers, to PayWallVideoRepositoryModule.provideVideoRepository. The constructor or
 * create() stores the providers, and each get() reads both anew, so every call yields a repository
 * of its own.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository;

import co.cytero.common.platform.AppResources;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayWallVideoRepositoryModule_ProvideVideoRepositoryFactory implements Factory<PayWallVideoRepository> {
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  public PayWallVideoRepositoryModule_ProvideVideoRepositoryFactory(Provider<AppResources> appResourcesProvider, Provider<SchedulersSet> schedulersProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  /**
   * If either provider throws, no repository is built.
   */
  @Override
  public PayWallVideoRepository get() {
    return provideVideoRepository(appResourcesProvider.get(), schedulersProvider.get());
  }

  public static PayWallVideoRepositoryModule_ProvideVideoRepositoryFactory create(Provider<AppResources> appResourcesProvider, Provider<SchedulersSet> schedulersProvider) {
    return new PayWallVideoRepositoryModule_ProvideVideoRepositoryFactory(appResourcesProvider, schedulersProvider);
  }

  /**
   * Serves callers that already hold both inputs. A null from the module throws
   * NullPointerException.
   */
  public static PayWallVideoRepository provideVideoRepository(AppResources appResources, SchedulersSet schedulers) {
    return Preconditions.checkNotNullFromProvides(PayWallVideoRepositoryModule.provideVideoRepository(appResources, schedulers));
  }
}
