/*
 * Lists what a host must supply to build a live schedule component: nine getters, from the Android
 * context and Retrofit instance to the menu router and screen analytics. Default reads all of them
 * when it first builds its LiveScheduleModule.
 */
package tv.powr.liveschedule.di

import android.content.Context
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.data.network.CommonPipelines
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import co.cytero.videoapp.util.ApplicationSettings
import retrofit2.Retrofit
import tv.powr.liveschedule.domain.source.LiveScheduleDataSource

interface LiveScheduleDependencies {
    fun appContext(): Context

    fun retrofit(): Retrofit

    fun cacheRepository(): ICacheRepository

    fun schedulers(): SchedulersSet

    fun pipelines(): CommonPipelines

    fun appSettings(): ApplicationSettings

    /**
     * Passed, together with the network source, into CacheableLiveScheduleSource.
     */
    fun appLiveScheduleDataSource(): LiveScheduleDataSource

    fun menuRouter(): MenuRouter

    fun screenAnalytics(): ScreenAnalytics
}
