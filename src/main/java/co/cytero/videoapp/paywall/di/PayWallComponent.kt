package co.cytero.videoapp.paywall.di

import co.cytero.videoapp.paywall.di.subcomponent.PayWallSubcomponent
import co.cytero.videoapp.paywall.expose.dependencies.di.PayWallDependencies
import dagger.Component

/**
 * The paywall's own graph, built on what the app supplies through PayWallDependencies.
 */
@Component(dependencies = [PayWallDependencies::class])
interface PayWallComponent {

    fun payWallSubcomponentBuilder(): PayWallSubcomponent.Builder

    @Component.Factory
    interface Factory {
        fun create(dependencies: PayWallDependencies): PayWallComponent
    }
}
