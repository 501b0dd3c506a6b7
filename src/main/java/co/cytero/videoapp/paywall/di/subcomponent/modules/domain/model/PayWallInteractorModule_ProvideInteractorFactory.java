/*
 * Dagger factory that builds the PayWallInteractor from five dependencies: the two paywall
 * repositories, the perks service, the purchase service and the funnel provider. It takes each one
 * from its Provider and passes all five to PayWallInteractorModule.provideInteractor. The
 * component calls create once with the five Providers. Each get() then resolves all five
 * dependencies again and asks the module for an interactor, so any reuse comes from the Providers
 * or the component, not from this class.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.domain.model;

import co.cytero.videoapp.paywall.domain.interactor.PayWallInteractor;
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository;
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository;
import co.cytero.videoapp.paywall.domain.services.PerksService;
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider;
import co.cytero.videoapp.services.purchase.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayWallInteractorModule_ProvideInteractorFactory implements Factory<PayWallInteractor> {
  /**
   * The factory stores Providers rather than resolving them here, so nothing is built until get()
   * runs.
   */
  private final Provider<PayWallSubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<PayWallVideoRepository> videoRepositoryProvider;

  private final Provider<PerksService> perksServiceProvider;

  private final Provider<PurchaseService> purchaseServiceProvider;

  private final Provider<ExternalFunnelProvider> funnelProviderProvider;

  public PayWallInteractorModule_ProvideInteractorFactory(Provider<PayWallSubscriptionRepository> subscriptionRepositoryProvider, Provider<PayWallVideoRepository> videoRepositoryProvider, Provider<PerksService> perksServiceProvider, Provider<PurchaseService> purchaseServiceProvider, Provider<ExternalFunnelProvider> funnelProviderProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.perksServiceProvider = perksServiceProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.funnelProviderProvider = funnelProviderProvider;
  }

  @Override
  public PayWallInteractor get() {
    // Resolves the Providers in argument order, from the subscription repository first to the
    // funnel provider last. If any of them fails, the failure propagates out of get() before the
    // module method runs.
    return provideInteractor(subscriptionRepositoryProvider.get(), videoRepositoryProvider.get(), perksServiceProvider.get(), purchaseServiceProvider.get(), funnelProviderProvider.get());
  }

  public static PayWallInteractorModule_ProvideInteractorFactory create(Provider<PayWallSubscriptionRepository> subscriptionRepositoryProvider, Provider<PayWallVideoRepository> videoRepositoryProvider, Provider<PerksService> perksServiceProvider, Provider<PurchaseService> purchaseServiceProvider, Provider<ExternalFunnelProvider> funnelProviderProvider) {
    return new PayWallInteractorModule_ProvideInteractorFactory(subscriptionRepositoryProvider, videoRepositoryProvider, perksServiceProvider, purchaseServiceProvider, funnelProviderProvider);
  }

  /**
   * Static entry for callers that already hold ready instances and can skip the Providers. A null
   * result from the module throws NullPointerException through checkNotNullFromProvides rather
   * than passing a null interactor on.
   */
  public static PayWallInteractor provideInteractor(PayWallSubscriptionRepository subscriptionRepository, PayWallVideoRepository videoRepository, PerksService perksService, PurchaseService purchaseService, ExternalFunnelProvider funnelProvider) {
    return Preconditions.checkNotNullFromProvides(PayWallInteractorModule.provideInteractor(subscriptionRepository, videoRepository, perksService, purchaseService, funnelProvider));
  }
}
