/*
 * Wires the player settings sheet and four dialogs to their services. Impl keeps the captions
 * service, the ads controller and one qualities source, which it builds from the quality service
 * at construction. It hands the same instances to every view model it creates, so the settings
 * dialog and the quality dialog read one source. Everything else is fetched from
 * SettingsDependencies on each call.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.playback.di.dependencies.SettingsDependencies
import co.cytero.core.data.playback.quality.CurrentVideoQualitiesSource
import co.cytero.core.data.playback.quality.VideoQualityService
import co.cytero.videoapp.ui.viewmodel.playback.settings.captions.CaptionsSettingsDialog
import co.cytero.videoapp.ui.viewmodel.playback.settings.download.DownloadSettingsDialog
import co.cytero.videoapp.ui.viewmodel.playback.settings.quality.QualitySettingsDialog
import io.reactivex.Observable

/**
 * Builds the player settings sheet and the dialogs it opens. Settings receives this factory and
 * uses it to create each dialog.
 */
interface SettingsViewModelFactory {

    fun createSettings(view: Settings.View,
                       playingVideoEntity: PlayingVideoEntity): Settings.ViewModel

    fun createSettingsDialog(view: SettingsDialog.View,
                             playingVideoEntity: PlayingVideoEntity): SettingsDialog.ViewModel

    /**
     * Takes no playing video; the captions service used is the one the factory holds.
     */
    fun createCaptionsSettingsDialog(view: CaptionsSettingsDialog.View): CaptionsSettingsDialog.ViewModel

    fun createQualitySettingsDialog(view: QualitySettingsDialog.View): QualitySettingsDialog.ViewModel

    /**
     * Besides the sheet and the settings dialog, only the download dialog takes the playing video.
     */
    fun createDownloadSettingsDialog(view: DownloadSettingsDialog.View,
                                     playingVideoEntity: PlayingVideoEntity): DownloadSettingsDialog.ViewModel

    /**
     * The captions service and the quality service are the player's own, so choices made here
     * apply to the video that is playing.
     */
    class Impl(private val dependencies: SettingsDependencies,
               private val adsController: AdsController,
               private val captionsSettingService: CaptionsSettingService,
               videoQualityProcessor: VideoQualityService) : SettingsViewModelFactory {

        /**
         * Made once per factory by wrapping the quality service passed in. The settings dialog and
         * the quality dialog both receive this instance.
         */
        private val qualitiesSource: CurrentVideoQualitiesSource =
                CurrentVideoQualitiesSource.Impl(videoQualityProcessor)

        /**
         * The sheet gets the disposable from provideAppDisposable rather than one of its own,
         * together with the share, analytics, watch-later and download services.
         */
        override fun createSettings(view: Settings.View,
                                    playingVideoEntity: PlayingVideoEntity): Settings.ViewModel =
                Settings.ViewModel.Impl(dependencies.provideAppDisposable(),
                        view,
                        playingVideoEntity,
                        this,
                        dependencies.provideShareUrlProvider(),
                        dependencies.providePlaybackAnalytics(),
                        dependencies.provideSessionTypeSource(),
                        dependencies.provideWatchLaterProcessor(),
                        dependencies.provideDownloadService(),
                        dependencies.provideStringResources())

        /**
         * Gets the captions service and the qualities source that the captions and quality dialogs
         * also receive, so it works with the same instances they do.
         */
        override fun createSettingsDialog(view: SettingsDialog.View,
                                          playingVideoEntity: PlayingVideoEntity): SettingsDialog.ViewModel =
                SettingsDialog.ViewModel.Impl(view,
                        playingVideoEntity,
                        captionsSettingService,
                        qualitiesSource,
                        adsController,
                        dependencies.provideStringResources(),
                        dependencies.providePermissionsProvider(),
                        dependencies.provideWatchLaterSource(),
                        dependencies.provideSchedulersSet(),
                        dependencies.provideContextMenuDownloadManager())

        /**
         * The sheet has no back button of its own; closing it is the way back.
         */
        override fun createCaptionsSettingsDialog(view: CaptionsSettingsDialog.View): CaptionsSettingsDialog.ViewModel =
                CaptionsSettingsDialog.ViewModel.Impl(view,
                        dependencies.provideStringResources(),
                        captionsSettingService,
                        dependencies.provideSchedulersSet(),
                        Observable.never())

        /**
         * No playing video is passed, and the qualities it lists come from the shared source.
         */
        override fun createQualitySettingsDialog(view: QualitySettingsDialog.View): QualitySettingsDialog.ViewModel =
                QualitySettingsDialog.ViewModel.Impl(view,
                        qualitiesSource,
                        dependencies.provideStringResources(),
                        dependencies.provideSchedulersSet())

        /**
         * Shares the disposable from provideAppDisposable and the download service with the sheet.
         */
        override fun createDownloadSettingsDialog(view: DownloadSettingsDialog.View,
                                                  playingVideoEntity: PlayingVideoEntity): DownloadSettingsDialog.ViewModel =
                DownloadSettingsDialog.ViewModel.Impl(dependencies.provideAppDisposable(),
                        view,
                        playingVideoEntity,
                        dependencies.provideDownloadService(),
                        dependencies.provideSchedulersSet())
    }
}
