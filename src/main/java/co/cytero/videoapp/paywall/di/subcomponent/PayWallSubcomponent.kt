/*
 * Declares the paywall screen's object graph. The five listed modules supply its bindings, and
 * inject(...) fills a PayWallFragment's fields from them. The graph is made through the Builder
 * that PayWallComponent hands out, so bindings the modules need but don't provide come from that
 * parent.
 */
package co.cytero.videoapp.paywall.di.subcomponent

import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallSubscriptionRepositoryModule
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallVideoRepositoryModule
import co.cytero.videoapp.paywall.di.subcomponent.modules.domain.model.PayWallInteractorModule
import co.cytero.videoapp.paywall.di.subcomponent.modules.domain.services.PayWallServicesModule
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule
import co.cytero.videoapp.paywall.presentation.ui.fragment.PayWallFragment
import dagger.Subcomponent

@Subcomponent(
    modules = [
        PayWallSubscriptionRepositoryModule::class,
        PayWallVideoRepositoryModule::class,
        PayWallInteractorModule::class,
        PayWallServicesModule::class,
        ViewModelMappersModule::class
    ]
)
interface PayWallSubcomponent {

    fun inject(fragment: PayWallFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): PayWallSubcomponent
    }
}
