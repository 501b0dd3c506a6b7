/*
 * Builds the view models for the video player's control widgets, pairing each view supplied by the
 * caller with services taken from PlaybackDependencies. The interface has one creation method for
 * each kind of control. Impl fills in the schedulers, string resources, touch-exploration and
 * cast-configuration providers, plus the shared AdsController and SettingsViewModelFactory. Impl
 * passes itself to the player, local and remote control view models, so those composite view
 * models can call back into the same factory to build their child controls. Each method asks
 * PlaybackDependencies for its services on each call, instead of keeping them in fields of Impl.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.playback.di.dependencies.PlaybackDependencies
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory
import io.reactivex.Observable
import tv.powr.koptional.Optional
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.VideoPlayer

/**
 * Callers supply the views, the per-video streams and the player. Implementations decide which
 * shared services each view model receives.
 */
interface PlayerControlsViewModelFactory {

    /**
     * This is the only creation method that takes a SwitchVideoPlayer; the others take a plain
     * VideoPlayer. The openLogin and openInfo callbacks are handed through unchanged.
     */
    fun createPlayerControls(view: PlayerControls.View,
                             playingVideoEntity: PlayingVideoEntity,
                             configurationChanged: Observable<Boolean>,
                             touchModeState: Observable<Boolean>,
                             videoPlayer: SwitchVideoPlayer,
                             openLogin: (EmailAuthParameters) -> Unit,
                             openInfo: (InfoActivity.Parameters) -> Unit): PlayerControls.ViewModel

    fun createLocalPlayerControls(view: LocalPlayerControls.View,
                                  playingVideoEntity: PlayingVideoEntity,
                                  touchModeState: Observable<Boolean>,
                                  videoPlayer: VideoPlayer): LocalPlayerControls.ViewModel

    /**
     * castDeviceName emits Optional values: a Some shows the device label, and a None clears it.
     */
    fun createRemotePlayerControls(view: RemotePlayerControls.View,
                                   playingVideoEntity: PlayingVideoEntity,
                                   castDeviceName: Observable<Optional<String>>,
                                   videoPlayer: VideoPlayer): RemotePlayerControls.ViewModel

    fun createErrorPlayerControls(view: ErrorPlayerControls.View,
                                  playingVideoEntity: PlayingVideoEntity): ErrorPlayerControls.ViewModel

    fun createToolbarControls(view: PlayerControlsToolbar.View,
                              playingVideoEntity: PlayingVideoEntity,
                              landscape: Observable<Boolean>, openLogin: (EmailAuthParameters) -> Unit,
                              openInfo: (InfoActivity.Parameters) -> Unit): PlayerControlsToolbar.ViewModel

    /**
     * showOnlyBuffering is a plain flag fixed at creation. For example, the remote controls pass
     * true for live events, which have no seeking controls.
     */
    fun createControlsPlayPause(view: PlayerControlsPlayPause.View,
                                showOnlyBuffering: Boolean,
                                videoPlayer: VideoPlayer): PlayerControlsPlayPause.ViewModel

    /**
     * The two streams are given by the caller. The remote controls feed them from the time bar
     * view model's duration and position.
     */
    fun createControlsPositionLabels(view: PlayerControlsPositionLabels.View,
                                     duration: Observable<Long>,
                                     position: Observable<Long>): PlayerControlsPositionLabels.ViewModel

    fun createControlsTimeBar(view: PlayerControlsTimeBar.View,
                              visibility: Observable<Boolean>,
                              videoPlayer: VideoPlayer): PlayerControlsTimeBar.ViewModel

    /**
     * Needs only a view, because Impl gives the live time bar no player or schedulers.
     */
    fun createControlsTimeBarLive(view: PlayerControlsTimeBarLive.View): PlayerControlsTimeBarLive.ViewModel

    fun createControlsRewindForward(view: PlayerControlsRewindForward.View,
                                    videoPlayer: VideoPlayer): PlayerControlsRewindForward.ViewModel

    /**
     * Holds the services shared by every view model it builds. The same adsController instance
     * goes to both the full and the local player controls.
     */
    class Impl(private val dependencies: PlaybackDependencies,
               private val settingsViewModelFactory: SettingsViewModelFactory,
               private val adsController: AdsController) : PlayerControlsViewModelFactory {

        /**
         * Passes this factory in as the second argument, so the composite view model can build its
         * child controls with the same dependencies.
         */
        override fun createPlayerControls(view: PlayerControls.View,
                                          playingVideoEntity: PlayingVideoEntity,
                                          configurationChanged: Observable<Boolean>,
                                          touchModeState: Observable<Boolean>,
                                          videoPlayer: SwitchVideoPlayer,
                                          openLogin: (EmailAuthParameters) -> Unit,
                                          openInfo: (InfoActivity.Parameters) -> Unit): PlayerControls.ViewModel =
                PlayerControls.ViewModel.Impl(view,
                        this,
                        dependencies.provideSchedulersSet(),
                        playingVideoEntity,
                        configurationChanged,
                        adsController,
                        touchModeState,
                        videoPlayer,
                        openLogin,
                        openInfo)

        /**
         * Only the local controls receive the touch-exploration state provider. They also receive
         * this factory and the shared ads controller.
         */
        override fun createLocalPlayerControls(view: LocalPlayerControls.View,
                                               playingVideoEntity: PlayingVideoEntity,
                                               touchModeState: Observable<Boolean>,
                                               videoPlayer: VideoPlayer): LocalPlayerControls.ViewModel =
                LocalPlayerControls.ViewModel.Impl(view,
                        playingVideoEntity,
                        dependencies.provideTouchExplorationStateProvider(),
                        dependencies.provideSchedulersSet(),
                        this,
                        adsController,
                        touchModeState,
                        videoPlayer)

        /**
         * The remote view model uses the factory given here to build play/pause, time bar,
         * position label and rewind/forward view models when it is constructed.
         */
        override fun createRemotePlayerControls(view: RemotePlayerControls.View,
                                                playingVideoEntity: PlayingVideoEntity,
                                                castDeviceName: Observable<Optional<String>>,
                                                videoPlayer: VideoPlayer): RemotePlayerControls.ViewModel =
                RemotePlayerControls.ViewModel.Impl(view,
                        playingVideoEntity,
                        castDeviceName,
                        dependencies.provideSchedulersSet(),
                        videoPlayer,
                        this)

        override fun createErrorPlayerControls(view: ErrorPlayerControls.View,
                                               playingVideoEntity: PlayingVideoEntity): ErrorPlayerControls.ViewModel =
                ErrorPlayerControls.ViewModel.Impl(view)

        /**
         * The return type is the concrete Impl, which Kotlin allows as a covariant override.
         * Callers holding this class see the concrete type. This is the only method that passes
         * the settings factory and the cast configuration provider.
         */
        override fun createToolbarControls(view: PlayerControlsToolbar.View,
                                           playingVideoEntity: PlayingVideoEntity,
                                           landscape: Observable<Boolean>,
                                           openLogin: (EmailAuthParameters) -> Unit,
                                           openInfo: (InfoActivity.Parameters) -> Unit): PlayerControlsToolbar.ViewModel.Impl =
                PlayerControlsToolbar.ViewModel.Impl(view,
                        settingsViewModelFactory,
                        dependencies.provideSchedulersSet(),
                        playingVideoEntity,
                        landscape,
                        dependencies.provideCastConfigurationProvider(),
                        openLogin,
                        openInfo)

        /**
         * Receives string resources as well as schedulers, unlike the time bar and position
         * labels, which get only schedulers.
         */
        override fun createControlsPlayPause(view: PlayerControlsPlayPause.View,
                                             showOnlyBuffering: Boolean,
                                             videoPlayer: VideoPlayer): PlayerControlsPlayPause.ViewModel =
                PlayerControlsPlayPause.ViewModel.Impl(view,
                        dependencies.provideSchedulersSet(),
                        dependencies.provideStringResources(),
                        showOnlyBuffering,
                        videoPlayer)

        override fun createControlsPositionLabels(view: PlayerControlsPositionLabels.View,
                                                  duration: Observable<Long>,
                                                  position: Observable<Long>): PlayerControlsPositionLabels.ViewModel =
                PlayerControlsPositionLabels.ViewModel.Impl(view,
                        dependencies.provideSchedulersSet(),
                        duration,
                        position)

        override fun createControlsTimeBar(view: PlayerControlsTimeBar.View,
                                           visibility: Observable<Boolean>,
                                           videoPlayer: VideoPlayer): PlayerControlsTimeBar.ViewModel =
                PlayerControlsTimeBar.ViewModel.Impl(view,
                        dependencies.provideSchedulersSet(),
                        visibility,
                        videoPlayer)

        override fun createControlsTimeBarLive(view: PlayerControlsTimeBarLive.View): PlayerControlsTimeBarLive.ViewModel =
                PlayerControlsTimeBarLive.ViewModel.Impl(view)

        /**
         * Gets string resources but no scheduler set, unlike most other child controls.
         */
        override fun createControlsRewindForward(view: PlayerControlsRewindForward.View,
                                                 videoPlayer: VideoPlayer): PlayerControlsRewindForward.ViewModel =
                PlayerControlsRewindForward.ViewModel.Impl(view,
                        dependencies.provideStringResources(),
                        videoPlayer)

    }

}
