/*
 * Supplies the paywall's interactor by handing five dependencies to PayWallInteractorImpl, in
 * parameter order: the subscription and video repositories from the repository modules, the perks
 * service, the purchase service and the funnel provider. Because the arguments are passed by
 * position, a new dependency must be added to both lists in the same place. Each request builds a
 * new interactor.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.domain.model

import co.cytero.videoapp.paywall.domain.interactor.PayWallInteractor
import co.cytero.videoapp.paywall.domain.interactor.impl.PayWallInteractorImpl
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository
import co.cytero.videoapp.paywall.domain.services.PerksService
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider
import co.cytero.videoapp.services.purchase.PurchaseService
import dagger.Module
import dagger.Provides

@Module
object PayWallInteractorModule {

    @Provides
    @JvmStatic
    fun provideInteractor(
        subscriptionRepository: PayWallSubscriptionRepository,
        videoRepository: PayWallVideoRepository,
        perksService: PerksService,
        purchaseService: PurchaseService,
        funnelProvider: ExternalFunnelProvider
    ): PayWallInteractor = PayWallInteractorImpl(
        subscriptionRepository,
        videoRepository,
        perksService,
        purchaseService,
        funnelProvider
    )
}
