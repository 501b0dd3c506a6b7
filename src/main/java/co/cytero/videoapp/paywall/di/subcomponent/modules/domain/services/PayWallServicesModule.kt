/*
 * Dagger module binding PerksService to PerksServiceImpl, which needs no dependencies; each call
 * constructs a fresh instance.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.domain.services

import co.cytero.videoapp.paywall.domain.services.PerksService
import co.cytero.videoapp.paywall.domain.services.impl.PerksServiceImpl
import dagger.Module
import dagger.Provides

@Module
object PayWallServicesModule {

    @Provides
    @JvmStatic
    fun providePerksService(): PerksService = PerksServiceImpl()
}
