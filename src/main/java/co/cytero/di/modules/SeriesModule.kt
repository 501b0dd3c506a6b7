/*
 * Dagger bindings for series data. The existing CyteroApi is exposed as the SeriesApi, episodes
 * are stored through the shared cache repository, and seasons get their own source. All of these
 * meet in one singleton SeriesRepositoryWithCache.
 */
package co.cytero.di.modules

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.network.CommonPipelines
import co.cytero.videoapp.api.CyteroApi
import co.cytero.videoapp.util.ApplicationSettings

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import tv.powr.series.api.SeriesApi
import tv.powr.series.api.SeriesRepositoryWithCache
import tv.powr.series.api.sources.EpisodesLocalDataSource
import tv.powr.series.api.sources.EpisodesLocalDataSourceCacheAdapter
import tv.powr.series.api.sources.SeasonsLocalDataSource
import tv.powr.series.api.sources.SeasonsLruLocalDataSource
import tv.powr.series.domain.SeriesRepository

/**
 * Dagger calls these providers from generated code, so the IDE sees no callers.
 */
@Suppress("unused")
@Module
object SeriesModule {

    /**
     * CyteroApi already implements SeriesApi, so the existing client is reused instead of building
     * another service.
     */
    @Singleton
    @Provides
    @JvmStatic
    fun provideSeriesApi(cyteroApi: CyteroApi): SeriesApi =
        cyteroApi

    @Singleton
    @Provides
    @JvmStatic
    fun provideEpisodesLocalDataSource(
        cacheRepository: ICacheRepository
    ): EpisodesLocalDataSource =
        EpisodesLocalDataSourceCacheAdapter(cacheRepository)

    /**
     * Built with no arguments, so season data does not go through the cache repository that
     * episodes use.
     */
    @Singleton
    @Provides
    @JvmStatic
    fun provideSeasonsLocalDataSource(): SeasonsLocalDataSource =
        SeasonsLruLocalDataSource()

    /**
     * Receives the IO scheduler and the common pipelines. The microsite is read from settings
     * once, when this singleton is built, and passed as site.
     */
    @Singleton
    @Provides
    @JvmStatic
    fun provideSeriesRepository(
        pipeline: CommonPipelines,
        api: SeriesApi,
        episodesLocalDataSource: EpisodesLocalDataSource,
        seasonsLocalDataSource: SeasonsLocalDataSource,
        appSettings: ApplicationSettings,
        schedulersSet: SchedulersSet
    ): SeriesRepository =
        SeriesRepositoryWithCache(
            pipeline = pipeline,
            api = api,
            episodesLocalDataSource = episodesLocalDataSource,
            seasonsLocalDataSource = seasonsLocalDataSource,
            scheduler = schedulersSet.io,
            site = appSettings.microsite
        )
}
