/*
 * Wires the watch-later chain as app-wide singletons: the Retrofit WatchLaterApi is wrapped by
 * WatchLaterApiService, which feeds WatchLaterSource, which in turn feeds WatchLaterProcessor
 * together with the data and cache repositories. The source and the processor each get the result
 * of a separate newChildDisposable() call on the shared GlobalDisposable.
 */
package co.cytero.di.modules.app

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.WatchLaterApi
import co.cytero.core.data.network.service.WatchLaterApiService
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.ui.viewmodel.playback.settings.watchlater.WatchLaterProcessor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object WatchLaterModule {

    /**
     * Singleton scope means the child disposable is taken only once, when WatchLaterSource is
     * first injected.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideWatchLaterSource(
        globalDisposable: GlobalDisposable,
        apiService: WatchLaterApiService,
        sessionSource: SessionTypeSource
    ): WatchLaterSource = WatchLaterSource.Impl(
        disposable = globalDisposable.newChildDisposable(),
        watchLaterApiService = apiService,
        sessionTypeSource = sessionSource
    )

    /**
     * Being a singleton, this one service instance is what provideWatchLaterSource receives.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideApiService(
        api: WatchLaterApi,
        pipelines: CommonPipelines,
        micrositeProvider: MicrositeProvider
    ): WatchLaterApiService = WatchLaterApiService.Impl(api, pipelines, micrositeProvider)

    /**
     * The Impl argument order puts the cache repository before the data repository, the reverse of
     * this method's parameters, so it must be kept in step with the WatchLaterProcessor.Impl
     * constructor.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideWatchLaterProcessor(
        globalDisposable: GlobalDisposable,
        dataRepository: IDataRepository,
        cacheRepository: ICacheRepository,
        watchLaterSource: WatchLaterSource
    ): WatchLaterProcessor = WatchLaterProcessor.Impl(
        globalDisposable.newChildDisposable(),
        cacheRepository, dataRepository, watchLaterSource
    )
}
