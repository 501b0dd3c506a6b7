/*
 * Assembles the live schedule object graph. A Retrofit LiveScheduleApi is wrapped in
 * NetworkLiveScheduleService, then in CacheableLiveScheduleNetworkSource with the cache repository
 * and io scheduler. That source is combined with the app's own data source in
 * CacheableLiveScheduleSource, which is finally fed to a LiveScheduleViewModel. The sources are
 * lazy, so nothing is created until the first view model request, and the view model is cached in
 * a public field.
 */
package tv.powr.liveschedule.di

import android.content.Context
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.data.network.CommonPipelines
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import retrofit2.Retrofit
import tv.powr.liveschedule.data.api.LiveScheduleApi
import tv.powr.liveschedule.data.api.LiveScheduleApiService
import tv.powr.liveschedule.data.api.NetworkLiveScheduleService
import tv.powr.liveschedule.data.source.CacheableLiveScheduleNetworkSource
import tv.powr.liveschedule.data.source.CacheableLiveScheduleSource
import tv.powr.liveschedule.domain.source.LiveScheduleDataSource
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleMapper
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleViewModel

class LiveScheduleModule(
    private val appContext: Context,
    private val retrofit: Retrofit,
    private val cacheRepository: ICacheRepository,
    private val schedulers: SchedulersSet,
    private val pipelines: CommonPipelines,
    private val applicationSettings: ApplicationSettings,
    private val appLiveScheduleDataSource: LiveScheduleDataSource,
    private val menuRouter: MenuRouter,
    private val screenAnalytics: ScreenAnalytics,
    private val isVisible: Observable<Boolean>
) {
    /**
     * Public and mutable. Once set, provideLiveScheduleViewModel returns it as is, and setting it
     * back to null makes the next call build a new view model over the same lazy sources.
     */
    var viewModel: LiveScheduleViewModel? = null
    private fun provideLiveScheduleService(
        retrofit: Retrofit,
        pipelines: CommonPipelines,
        applicationSettings: ApplicationSettings
    ): LiveScheduleApiService {
        // Retrofit builds the API implementation here, which happens only when
        // liveScheduleNetworkSource is first read.
        val apiLiveSchedule = retrofit.create(LiveScheduleApi::class.java)
        return NetworkLiveScheduleService(apiLiveSchedule, pipelines, applicationSettings)
    }

    /**
     * Network fetches are given only schedulers.io, while the view model receives the whole
     * schedulers set.
     */
    private val liveScheduleNetworkSource: CacheableLiveScheduleNetworkSource by lazy {
        CacheableLiveScheduleNetworkSource(
            provideLiveScheduleService(retrofit, pipelines, applicationSettings),
            cacheRepository,
            schedulers.io
        )
    }
    private val liveScheduleSource: CacheableLiveScheduleSource by lazy {
        CacheableLiveScheduleSource(liveScheduleNetworkSource, appLiveScheduleDataSource)
    }

    fun provideLiveScheduleViewModel(
        assetId: String,
        label: String
    ): LiveScheduleViewModel {
        // After the first call, assetId and label are ignored. A call with "a" followed by one
        // with "b" both return the view model built for "a", and a new LiveScheduleMapper is
        // created only when a view model is built.
        return viewModel
            ?: LiveScheduleViewModel(
                assetId = assetId,
                label = label,
                liveScheduleSource = liveScheduleSource,
                liveScheduleMapper = LiveScheduleMapper(appContext),
                menuRouter = menuRouter,
                screenAnalytics = screenAnalytics,
                schedulers = schedulers,
                isVisible = isVisible
            ).also {
                viewModel = it
            }
    }
}
