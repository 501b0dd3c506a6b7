/*
 * Builds the video player's overlay controls and rebuilds them whenever orientation, player type
 * or error state changes. The View side wraps a container and creates error, cast, local and
 * toolbar control views, all attached to one shared controls container and, for playback, one
 * buffering view. The ViewModel combines the landscape flag, the player type and the mapped error
 * state. On each emission it releases the previous child view models, builds new ones through the
 * factory, and forwards their back, system-UI and fullscreen events into its own subjects.
 * Separately it shows the controls only while the ads controller reports Idle.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.view.ViewGroup
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.viewData.PlayerErrorViewData.Companion.toErrorViewData
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import tv.powr.koptional.Some
import tv.powr.videoplayer.SwitchVideoPlayer

object PlayerControls {

    /**
     * View-side surface the ViewModel drives; each create method returns a fresh child view built
     * over the same container.
     */
    interface View {
        fun setControlsVisible(visible: Boolean)
        fun createErrorPlayerControlsView(): ErrorPlayerControls.View
        fun createRemotePlayerControlsView(isLandscape: Boolean): RemotePlayerControls.View
        fun createLocalPlayerControlsView(isLandscape: Boolean): LocalPlayerControls.View
        fun createToolbarView(): PlayerControlsToolbar.View
        fun destroy()

        class Impl(private val container: ViewGroup) : View {
            // Both lookups run once at construction, so the layout must already contain these ids
            // when Impl is created.
            private val controlsContainer = container.find(R.id.view_player_controls) as ViewGroup
            // The same buffering view is handed to every remote and local controls view, so only
            // the currently built controls should be driving it.
            private val bufferingView: android.view.View = container.find(R.id.player_buffering)

            override fun setControlsVisible(visible: Boolean) {
                controlsContainer.setVisible(visible)
            }

            override fun createErrorPlayerControlsView(): ErrorPlayerControls.View =
                ErrorPlayerControls.View.Impl(container, controlsContainer)

            // Only the portrait variant receives the root container; the landscape variant works
            // with the controls container alone.
            override fun createRemotePlayerControlsView(isLandscape: Boolean): RemotePlayerControls.View =
                if (isLandscape) {
                    RemotePlayerControls.View.Landscape(
                        controlsContainer = controlsContainer,
                        bufferingView = bufferingView
                    )
                } else {
                    RemotePlayerControls.View.Portrait(
                        root = container,
                        controlsContainer = controlsContainer,
                        bufferingView = bufferingView
                    )
                }

            override fun createLocalPlayerControlsView(isLandscape: Boolean): LocalPlayerControls.View =
                if (isLandscape) {
                    LocalPlayerControls.View.Landscape(
                        controlsContainer = controlsContainer,
                        bufferingView = bufferingView
                    )
                } else {
                    LocalPlayerControls.View.Portrait(
                        root = container,
                        controlsContainer = controlsContainer,
                        bufferingView = bufferingView
                    )
                }

            // The toolbar is searched inside the controls container, not the root, so it must sit
            // under that container in the layout.
            override fun createToolbarView(): PlayerControlsToolbar.View =
                PlayerControlsToolbar.View.Impl(
                    controlsContainer.find(R.id.toolbar) as MaterialToolbar
                )

            // Empties the controls container but leaves the container itself and the root
            // untouched.
            override fun destroy() {
                controlsContainer.removeAllViews()
            }
        }
    }

    /**
     * Also owns the ads subscription, which toggles controls visibility: any ad state other than
     * Idle maps to false, and distinctUntilChanged skips repeated values.
     */
    interface ViewModel : Disposable {
        val backPressed: Observable<Unit>
        val hideSystemUi: Observable<Unit>
        val orientationChangeRequested: Observable<Unit>

        class Impl(
            view: View,
            factory: PlayerControlsViewModelFactory,
            schedulers: SchedulersSet,
            playingVideoEntity: PlayingVideoEntity,
            landscape: Observable<Boolean>,
            adsController: AdsController,
            touchModeState: Observable<Boolean>,
            videoPlayer: SwitchVideoPlayer,
            openLogin: (EmailAuthParameters) -> Unit,
            openInfo: (InfoActivity.Parameters) -> Unit
        ) : BaseViewModel(),
            ViewModel {
            // PublishSubject replays nothing, so events emitted before the host subscribes are
            // lost.
            override val backPressed = PublishSubject.create<Unit>()
            override val hideSystemUi = PublishSubject.create<Unit>()
            override val orientationChangeRequested = PublishSubject.create<Unit>()

            init {
                // Registered first so that disposing this view model also clears the controls
                // view.
                this += Observables.doOnDispose { view.destroy() }

                // Holds only the controls and toolbar built for the latest combined state. The
                // subscriber clears it before building, so at most one set stays alive.
                val disposables = newChildDisposable()

                // Playback controls
                this += Observables
                    .combineLatest(
                        landscape,
                        videoPlayer.playerType,
                        videoPlayer.state.toErrorViewData()
                    )
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { (isLandscape, playerType, errorState) ->
                        disposables.clear()
                        // An error takes precedence over player type: while the mapped error is
                        // Some, error controls are shown even during casting.
                        val disposable: Disposable = when (errorState) {
                            is Some -> {
                                factory.createErrorPlayerControls(
                                    view.createErrorPlayerControlsView(),
                                    playingVideoEntity
                                )
                            }
                            else -> {
                                // Example: rotating to landscape with a local player and no error
                                // emits (true, Local, no error). The old controls are cleared, and
                                // a landscape local view plus a new toolbar are built.
                                when (playerType) {
                                    is SwitchVideoPlayer.PlayerType.Cast -> {
                                        // Cast controls also get the device name carried by the
                                        // Cast player type.
                                        factory.createRemotePlayerControls(
                                            view.createRemotePlayerControlsView(isLandscape),
                                            playingVideoEntity,
                                            playerType.deviceName,
                                            videoPlayer
                                        ).also { viewModel ->
                                            viewModel += viewModel.fullscreenClicked
                                                .subscribeNoErrors(orientationChangeRequested)
                                        }
                                    }
                                    // Local controls also receive the touch-mode stream. Their
                                    // fullscreen clicks are added to the child view model itself,
                                    // so clearing the child stops the forwarding.
                                    SwitchVideoPlayer.PlayerType.Local -> {
                                        factory.createLocalPlayerControls(
                                            view.createLocalPlayerControlsView(isLandscape),
                                            playingVideoEntity,
                                            touchModeState,
                                            videoPlayer
                                        ).also { viewModel ->
                                            viewModel += viewModel.fullscreenClicked
                                                .subscribeNoErrors(orientationChangeRequested)
                                        }
                                    }
                                }
                            }
                        }
                        // Added after the when so every branch's result is tracked and released on
                        // the next emission.
                        disposables += disposable

                        // Toolbar
                        disposables += factory.createToolbarControls(
                            view.createToolbarView(),
                            playingVideoEntity,
                            landscape,
                            openLogin,
                            openInfo
                        ).also { viewModel ->
                            viewModel += viewModel.backPressed
                                .subscribeNoErrors(backPressed)
                            // The toolbar is rebuilt on every emission, even when only the error
                            // or player type changed. It receives the landscape stream itself
                            // rather than the current value.
                            viewModel += viewModel.hideSystemUi
                                .subscribeNoErrors(hideSystemUi)
                        }
                    }

                // Ads: controls are only visible while no ad is playing
                this += adsController.state
                    .map { state -> state == AdsController.AdState.Idle }
                    .distinctUntilChanged()
                    .subscribeNoErrors { visible -> view.setControlsVisible(visible) }
            }
        }
    }
}
