/*
 * Defines the providers the playback settings feature draws from its host: quality and caption
 * storage, system caption settings, permissions, session type, watch-later state and processing,
 * downloads, sharing, strings, app settings, schedulers and an app-wide disposable. It is one of
 * the parents of PlaybackDependencies, so whatever implements that interface must satisfy every
 * method here as well.
 */
package co.cytero.core.data.playback.di.dependencies

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.PlaybackAnalytics
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingStorage
import co.cytero.core.data.playback.closedcaptions.SystemCaptionsSettingProvider
import co.cytero.core.data.playback.quality.GlobalQualitiesSource
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.videoapp.ui.viewmodel.playback.settings.watchlater.WatchLaterProcessor
import co.cytero.videoapp.util.ApplicationSettings
import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager

interface SettingsDependencies {
    fun provideGlobalQualitiesSource(): GlobalQualitiesSource
    fun provideCaptionsSettingStorage(): CaptionsSettingStorage
    /**
     * This has the same signature as the one in PlaybackAnalyticsServiceDependencies, and
     * provideSchedulersSet matches AdAnalyticsDependencies. A combined implementer gives one body
     * for each pair, and changing a return type here would make the shared parents clash.
     */
    fun providePlaybackAnalytics(): PlaybackAnalytics
    fun providePermissionsProvider(): PermissionsProvider
    fun provideSchedulersSet(): SchedulersSet
    fun provideApplicationSettings(): ApplicationSettings
    fun provideSessionTypeSource(): SessionTypeSource
    fun provideWatchLaterProcessor(): WatchLaterProcessor
    fun provideDownloadService(): DownloadService
    fun provideContextMenuDownloadManager(): ContextMenuDownloadManager
    fun provideStringResources(): StringResources
    fun provideSystemCaptionsSettingProvider(): SystemCaptionsSettingProvider
    fun provideShareUrlProvider(): ShareUrlProvider
    fun provideWatchLaterSource(): WatchLaterSource
    fun provideAppDisposable(): GlobalDisposable
}
