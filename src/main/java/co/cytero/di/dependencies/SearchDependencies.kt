/*
 * Declares the services that search code obtains from its host, each through a provider method
 * that takes no arguments and returns one object. It shares strings, downloads, cache, data,
 * analytics and schedulers with the library contract. It also adds time formatting, a filters
 * repository, the search API service, and lock-icon and voice-input sources.
 */
package co.cytero.di.dependencies

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.data.network.service.SearchApiService
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.data.search.FiltersRepository
import co.cytero.core.data.video.LockIconEnabledSource
import co.cytero.tvapp.core.data.platform.VoiceInputEnabledProvider
import co.cytero.videoapp.util.ApplicationSettings

import tv.powr.downloads.data.repository.DownloadRepository

interface SearchDependencies {
    fun provideStringResources(): StringResources
    fun provideTimeDateFormatter(): TimeDateFormatter
    fun provideTimeProvider(): TimeProvider
    fun provideApplicationSettings(): ApplicationSettings
    fun provideDownloadRepository(): DownloadRepository
    fun provideCacheRepository(): ICacheRepository
    fun provideFiltersRepository(): FiltersRepository
    /**
     * Returns the search network service directly, unlike the library contract, which hands out
     * Retrofit itself.
     */
    fun provideSearchApi(): SearchApiService

    fun provideScreenAnalytics(): ScreenAnalytics
    fun provideDataRepository(): IDataRepository
    fun provideLockIconEnabledSource(): LockIconEnabledSource
    fun provideVoiceInputEnabledProvider(): VoiceInputEnabledProvider
    fun provideSchedulersSet(): SchedulersSet
}
