/*
 * Combines the local-player, background-playback and analytics dependency sets with the extra
 * objects PlayerFactory.Impl reads to wire the playback controllers, queue, history repository and
 * casting. It extends LocalVideoPlayerDependencies, so PlayerFactory.Impl passes the same object
 * unchanged to LocalVideoPlayerFactory.Impl.
 */
package co.cytero.di.player

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider
import co.cytero.core.data.playback.ContentInfoProvider
import co.cytero.core.data.playback.PlaybackActivityLifecycleHolder
import co.cytero.core.data.playback.PlaybackBackgroundSettingsProvider
import co.cytero.core.data.playback.PlaybackChannelProvider
import co.cytero.core.data.playback.RemotePlaybackController
import co.cytero.core.data.playback.ads.AdsProvider
import co.cytero.core.data.playback.cast.CastService
import co.cytero.core.data.playback.di.dependencies.BackgroundPlaybackDependencies
import co.cytero.core.data.playback.di.dependencies.PlaybackAnalyticsServiceDependencies
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.core.ui.ProcessLifecycleHolder
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository

interface PlayerDependencies :
        LocalVideoPlayerDependencies,
        BackgroundPlaybackDependencies,
        PlaybackAnalyticsServiceDependencies {

    /**
     * PlayerFactory.Impl pairs this with provideHistoryProgressRepository to build
     * VideoHistoryProgressRepository.Impl.
     */
    fun provideCacheRepository(): ICacheRepository

    fun provideHistoryProgressRepository(): IHistoryProgressRepository

    fun provideVideoInfoProvider(): ContentInfoProvider

    fun providePlaybackChannelProvider(): PlaybackChannelProvider

    fun provideCastService(): CastService

    fun provideRemotePlaybackController(): RemotePlaybackController

    /**
     * The override keyword shows that a parent interface already declares this member, and
     * restating it here adds no behaviour. PlayerFactory.Impl passes its result to the
     * PlaybacksController.
     */
    override fun providePlaybackBackgroundSettingsProvider(): PlaybackBackgroundSettingsProvider

    /**
     * Also inherited from a parent interface. Its result becomes the processLifecycleHolder of
     * PlaybacksController.Impl.
     */
    override fun provideProcessLifecycleHolder(): ProcessLifecycleHolder

    fun providePlaybackActivityLifecycleHolder(): PlaybackActivityLifecycleHolder

    fun provideAdsProvider(): AdsProvider

    fun provideAutoPlaySettingProvider(): AutoPlaySettingProvider

    fun provideContentSourceProvider(): ContentSourceProvider
}
