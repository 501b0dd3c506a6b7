/*
 * Supplies the paywall's video repository, built from the app's resources and scheduler set.
 * Neither input is made here, so both must come from the enclosing graph. The method is unscoped,
 * so each request builds a new repository.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository

import co.cytero.common.platform.AppResources
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.videoapp.paywall.data.repository.PayWallVideoRepositoryImpl
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository
import dagger.Module
import dagger.Provides

@Module
object PayWallVideoRepositoryModule {

    @Provides
    @JvmStatic
    fun provideVideoRepository(
        appResources: AppResources,
        schedulers: SchedulersSet
    ): PayWallVideoRepository = PayWallVideoRepositoryImpl(appResources, schedulers)
}
