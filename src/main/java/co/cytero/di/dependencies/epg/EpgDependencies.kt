/*
 * Declares what an EPG host must supply: its own providers for guide data, history, formatting,
 * channel conversion, casting, ads and accessibility state, plus every provider inherited from
 * three playback dependency interfaces. An implementer has to satisfy all four contracts together.
 * A provider with the same name and return type in more than one of them is met by a single
 * implementation.
 */
package co.cytero.di.dependencies.epg

import co.cytero.common.data.epg.EpgRepository
import co.cytero.core.analytics.EpgAnalyticsService
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.data.epg.EpgHistory
import co.cytero.core.data.epg.EpgSourceFactory
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder
import co.cytero.core.data.playback.di.dependencies.AdAnalyticsDependencies
import co.cytero.core.data.playback.di.dependencies.PlaybackAnalyticsServiceDependencies
import co.cytero.core.data.playback.di.dependencies.SettingsDependencies
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.ui.viewmodel.epg.ChannelsViewDataConverter
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder
import co.cytero.videoapp.util.EpgFormatter

import com.powr.common.ads.UserIdProvider

import tv.powr.banner.api.AdsSdk

/**
 * Extends the playback settings, playback analytics and ad analytics contracts, so code typed
 * against any of those three can be handed an EpgDependencies instance.
 */
interface EpgDependencies : SettingsDependencies, PlaybackAnalyticsServiceDependencies,
    AdAnalyticsDependencies {
    fun provideBundleTvDelegate(): BundleTvDelegate
    fun provideUserIdProvider(): UserIdProvider
    fun provideScreenAnalytics(): ScreenAnalytics
    fun provideCastConfigurationProvider(): CastConfigurationProvider
    fun provideCastStatusHolder(): CastButtonStatusHolder
    fun providePlaybackActivityLifecycleHolder(): PlaybackActivityLifecycleHolder
    fun provideTimeDateFormatter(): TimeDateFormatter
    fun provideAdsSdk(): AdsSdk
    fun provideChannelsViewDataConverter(): ChannelsViewDataConverter
    fun provideEpgRepository(): EpgRepository
    fun provideContentSourceProvider(): ContentSourceProvider
    /**
     * Returns a factory rather than a source, so callers create EPG sources themselves.
     */
    fun provideEpgSourceFactory(): EpgSourceFactory
    fun provideEpgHistory(): EpgHistory
    fun provideEpgFormatter(): EpgFormatter
    fun provideEpgAnalyticsService(): EpgAnalyticsService
    fun provideTouchExplorationStateProvider(): TouchExplorationStateProvider
}
