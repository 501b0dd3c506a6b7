/*
 * Declares the services the moments feature asks of the app graph, one provide method for each.
 * MomentsFactory.Impl calls several of them every time it builds a view model, so the
 * implementation decides whether each view model gets a shared instance or a fresh one.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.moments.MomentsConfigProvider
import co.cytero.core.data.moments.MomentsSource
import co.cytero.core.data.network.service.MomentsApiService
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.core.data.playback.ads.AdsProvider
import co.cytero.core.data.playback.data.PlaybackChannelProvider
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider
import co.cytero.core.data.profile.UserIdSource
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder
import co.cytero.videoapp.util.ApplicationSettings

/**
 * What the moments and the playback queue beside them take from the app graph.
 */
interface MomentsDependencies {
    /**
     * Used for each moments input field the factory builds.
     */
    fun provideMomentsApiService(): MomentsApiService
    fun provideMomentsSourceFactory(): MomentsSource.Factory
    fun provideMomentsConfigProvider(): MomentsConfigProvider
    fun provideCastButtonStatusHolder(): CastButtonStatusHolder
    fun providePlaybackChannelProvider(): PlaybackChannelProvider
    fun provideAdsProvider(): AdsProvider
    fun provideAutoPlaySettingProvider(): AutoPlaySettingProvider
    fun provideHistoryProgressRepository(): IHistoryProgressRepository
    fun provideCacheRepository(): ICacheRepository
    fun provideAppSettings(): ApplicationSettings
    fun provideTouchExplorationStateProvider(): TouchExplorationStateProvider
    /**
     * Its main scheduler carries row selection updates and player seeks.
     */
    fun provideSchedulersSet(): SchedulersSet
    /**
     * Read once for the cached share URL provider, and again for each input field.
     */
    fun provideStringResources(): StringResources
    fun provideUserIdSource(): UserIdSource
    fun provideSessionTypeSource(): SessionTypeSource
}
