/*
 * Binds the moments chain. MomentsApi plus common pipelines form the API service, the service
 * backs the MomentsSource factory, and a config provider combines the consumer provider with
 * application settings. None of these is scoped.
 */
package co.cytero.di.modules.app

import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.moments.MomentsConfigProvider
import co.cytero.core.data.moments.MomentsSource
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.MomentsApi
import co.cytero.core.data.network.service.MomentsApiService
import co.cytero.videoapp.util.ApplicationSettings
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

/**
 * Including PlaybackModule, which in turn includes AppModule and AdModule, makes those bindings
 * part of any component that installs this module.
 */
@Module(
    includes = [
        PlaybackModule::class
    ]
)
object MomentsModule {

    @Provides
    @JvmStatic
    fun provideMomentsSourceFactory(apiService: MomentsApiService): MomentsSource.Factory =
        MomentsSource.Factory.Impl(apiService)

    @Provides
    @JvmStatic
    fun provideMomentsApiService(api: MomentsApi, pipelines: CommonPipelines): MomentsApiService =
        MomentsApiService.Impl(api, pipelines)

    @Provides
    @JvmStatic
    fun provideMomentConfigProvider(
        consumerProvider: ConsumerProvider,
        appSettings: ApplicationSettings
    ): MomentsConfigProvider {
        return MomentsConfigProvider.Impl(consumerProvider, appSettings)
    }
}
