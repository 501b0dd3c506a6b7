/*
 * Gathers into one contract every dependency the playback feature takes from its host. To what it
 * inherits from five narrower interfaces it adds app context, media cache, download manager,
 * orientation, lifecycle holders, background settings, cast and ad view providers. A single
 * implementation can therefore be handed to each sub-feature that asks only for its own narrower
 * slice.
 */
package co.cytero.core.data.playback.di.dependencies

import android.content.Context
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.offline.DownloadManager
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.data.platform.OrientationSource
import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper
import co.cytero.core.data.playback.data.ContentInfoProvider
import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder
import co.cytero.core.data.playback.settings.PlaybackBackgroundSettingsProvider
import co.cytero.core.data.video.DownloadContentSourceProvider
import co.cytero.core.ui.ProcessLifecycleHolder
import co.cytero.di.dependencies.LiveChatDependencies
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.ui.viewmodel.playback.moments.MomentsDependencies
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider

/**
 * providePlaybackAnalytics and provideSchedulersSet each come from two parents with identical
 * signatures. Kotlin merges each pair into one abstract member, so an implementer writes one
 * method that serves both parents.
 */
interface PlaybackDependencies :
    LiveChatDependencies,
    MomentsDependencies,
    PlaybackAnalyticsServiceDependencies,
    AdAnalyticsDependencies,
    SettingsDependencies {

    fun appContext(): Context

    fun providePlaybackActivityLifecycleHolder(): PlaybackActivityLifecycleHolder
    fun provideContentInfoProvider(): ContentInfoProvider
    fun provideScreenAnalytics(): ScreenAnalytics
    fun provideDownloadContentSourceProvider(): DownloadContentSourceProvider
    fun provideCache(): Cache
    fun provideDownloadManager(): DownloadManager
    fun provideOrientationSource(): OrientationSource
    fun processLifecycleHolder(): ProcessLifecycleHolder
    fun providePlaybackBackgroundSettingsProvider(): PlaybackBackgroundSettingsProvider
    fun provideCastContextProvider(): CastContextProvider
    fun provideCastConfigurationProvider(): CastConfigurationProvider
    fun provideBindableAdViewProviderWrapper(): BindableAdViewProviderWrapper
}
