/*
 * Declares a contract of services that a host must supply to the code depending on it. Each method
 * takes no arguments and returns one ready object, ranging from download storage and analytics to
 * schedulers and menu routing.
 */
package co.cytero.di.dependencies

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter

import retrofit2.Retrofit

import tv.powr.downloads.data.repository.DownloadRepository

interface MyLibraryDependencies {
    fun provideDownloadRepository(): DownloadRepository
    fun provideScreenAnalytics(): ScreenAnalytics
    fun provideStringResources(): StringResources
    fun provideMicrositeProvider(): MicrositeProvider
    fun provideCommonPipelines(): CommonPipelines
    /**
     * Returns the Retrofit instance itself rather than a service interface, so any API a consumer
     * needs must still be created from it.
     */
    fun provideRetrofit(): Retrofit
    fun provideCacheRepository(): ICacheRepository
    fun provideSessionTypeSource(): SessionTypeSource
    fun provideDataRepository(): IDataRepository
    fun provideSchedulersSet(): SchedulersSet
    fun provideMenuRouter(): MenuRouter
}
