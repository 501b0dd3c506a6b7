/*
 * Builds EpgPresenter instances from collaborators supplied by the EPG dependency graph and the
 * playback factory. Impl creates a single settings view model factory lazily and shares it with
 * every presenter it builds, while each presenter gets a new EpgConverter. The playback factory is
 * also handed to each presenter, as a Disposable, through disposeOnDetached.
 */
package co.cytero.videoapp.ui.fragment.epg

import co.cytero.core.api.model.Category
import co.cytero.core.data.epg.EpgConverter
import co.cytero.core.data.playback.di.dependencies.SettingsDependencies
import co.cytero.di.dependencies.epg.EpgDependencies
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory
import co.cytero.videoapp.viewmodels.ToolbarViewModel

import io.reactivex.disposables.Disposable

interface EpgPresenterFactory {
    fun createEpgPresenter(
        view: EpgPresenter.View,
        category: Category,
        selectedChannelId: String?,
        toolbarViewModel: ToolbarViewModel
    ): EpgPresenter

    class Impl(
        private val dependencies: EpgDependencies,
        private val playbackFactory: PlaybackFactory
    ) : EpgPresenterFactory {

        /**
         * Built on first presenter creation, then reused. The cast needs the dependencies object
         * to also implement SettingsDependencies; otherwise it throws ClassCastException at that
         * first creation.
         */
        private val settingViewModelFactory: SettingsViewModelFactory by lazy {
            SettingsViewModelFactory.Impl(
                dependencies as SettingsDependencies,
                playbackFactory.adsController(),
                playbackFactory.captionSettingsService(),
                playbackFactory.videoQualityProcessor()
            )
        }

        /**
         * Arguments are passed by position, so their order must match the EpgPresenter constructor
         * exactly.
         */
        override fun createEpgPresenter(
            view: EpgPresenter.View,
            category: Category,
            selectedChannelId: String?,
            toolbarViewModel: ToolbarViewModel
        ): EpgPresenter =
            EpgPresenter(
                view,
                category,
                selectedChannelId,
                toolbarViewModel,
                playbackFactory.playbackQueueController(),
                dependencies.provideSessionTypeSource(),
                dependencies.provideTouchExplorationStateProvider(),
                dependencies.provideSchedulersSet(),
                dependencies.provideEpgRepository(),
                EpgConverter.Impl(dependencies.provideStringResources()),
                dependencies.provideCastConfigurationProvider(),
                settingViewModelFactory,
                dependencies.provideCastStatusHolder(),
                playbackFactory.adsController(),
                playbackFactory.switchVideoPlayer(),
                dependencies.provideAdsSdk()
            ).apply {
                // Every presenter from this Impl receives the same playback factory instance. The
                // cast throws ClassCastException if the factory does not implement Disposable.
                disposeOnDetached(playbackFactory as Disposable)
            }
    }
}
