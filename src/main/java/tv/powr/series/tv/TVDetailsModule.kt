/*
 * Wires the TV series details screen for Dagger by supplying one shared DetailsRouterImpl and
 * factories for the content description, seasons and extras view models. Each factory method takes
 * its collaborators from the dependency graph and passes them straight to the matching Factory
 * constructor. All three receive the same router instance, so navigation triggered from any of
 * these panels goes through one object. The factories themselves are unscoped, so every injection
 * site gets a fresh factory.
 */
package tv.powr.series.tv

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import tv.powr.series.domain.SeriesRepository
import tv.powr.series.tv.description.ContentDescriptionViewModel
import tv.powr.series.tv.extras.ExtrasViewModel
import tv.powr.series.tv.seasons.SeasonsViewModel

@Module
object TVDetailsModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideRouter(): DetailsRouterImpl = DetailsRouterImpl()

    /**
     * Unscoped, so each request builds a new factory and a new VideoHistoryProgressRepository.Impl
     * that combines the history repository with the cache repository; cacheRepository reaches this
     * factory only through that wrapper.
     */
    @Provides
    @JvmStatic
    fun provideContentDetailsViewModelFactory(dataRepository: IDataRepository,
                                              cacheRepository: ICacheRepository,
                                              seriesRepository: SeriesRepository,
                                              permissionsProvider: PermissionsProvider,
                                              watchLaterSource: WatchLaterSource,
                                              historyProgressRepository: IHistoryProgressRepository,
                                              sessionSource: SessionTypeSource,
                                              stringResources: StringResources,
                                              router: DetailsRouterImpl,
                                              schedulers: SchedulersSet) =
        ContentDescriptionViewModel.Factory(dataRepository,
            seriesRepository,
            permissionsProvider,
            watchLaterSource,
            VideoHistoryProgressRepository.Impl(historyProgressRepository, cacheRepository),
            sessionSource,
            stringResources,
            router,
            schedulers)

    /**
     * Unlike the description factory, this one also takes MenuRouter, and it receives the cache
     * repository directly instead of a history wrapper.
     */
    @Provides
    @JvmStatic
    fun provideSeasonsViewModelFactory(repository: SeriesRepository,
                                       dataRepository: IDataRepository,
                                       cacheRepository: ICacheRepository,
                                       schedulers: SchedulersSet,
                                       router: DetailsRouterImpl,
                                       menuRouter: MenuRouter,
                                       stringResources: StringResources) =
        SeasonsViewModel.Factory(repository, dataRepository, cacheRepository, schedulers, router, menuRouter, stringResources)

    /**
     * Takes the same shared router and MenuRouter as the seasons factory, but no SeriesRepository.
     */
    @Provides
    @JvmStatic
    fun provideExtrasViewModelFactory(dataRepository: IDataRepository,
                                      cacheRepository: ICacheRepository,
                                      router: DetailsRouterImpl,
                                      menuRouter: MenuRouter,
                                      schedulers: SchedulersSet,
                                      stringResources: StringResources) =
        ExtrasViewModel.Factory(dataRepository, cacheRepository, router, menuRouter, schedulers, stringResources)
}
