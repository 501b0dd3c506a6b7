/*
 * Builds the controls for local playback. The view inflates one controls layout and creates a
 * sub-view for each control, and the view model binds each sub-view to a view model made by the
 * factory. The time bar, position labels and rewind/forward controls exist only while no ad plays,
 * and live events get a live time bar instead. Whether the controls are shown comes from one
 * subject, fed by taps, accessibility state and a timed auto-hide, and the view and the time bar
 * both read it. Disposing the view model destroys the view.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.view.ViewGroup
import android.widget.ImageButton
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.TouchExplorationStateProvider
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroTimeBar
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import tv.powr.videoplayer.VideoPlayer

object LocalPlayerControls {

    /**
     * How long controlsShown must stay true without changing before autoHide hides the controls.
     */
    private const val HIDE_CONTROLS_DELAY_SECONDS = 3L

    interface View {
        val fullscreenClicked: Observable<Unit>

        val onControlsClicked: Observable<Unit>

        fun setControlsVisibility(visible: Boolean)

        fun createControlsPlayPause(): PlayerControlsPlayPause.View

        fun createControlsTimeBar(): PlayerControlsTimeBar.View

        fun createControlsTimeBarLive(): PlayerControlsTimeBarLive.View

        fun createControlsPositionLabels(): PlayerControlsPositionLabels.View

        fun createControlsRewindForward(): PlayerControlsRewindForward.View

        fun destroy()

        /**
         * Inflates the layout once, at construction, and builds every sub-view from it. Subclasses
         * only say where the time bar is. timeBar is set in the subclass after Base's initializers
         * run, so Base may read it only from methods called after construction, such as the create
         * methods.
         */
        abstract class Base(
                private val controlsContainer: ViewGroup,
                private val bufferingView: android.view.View) : View {

            private val controlsView = controlsContainer
                    .inflate(R.layout.view_playback_exo_player_controls)
                    .also { controlsContainer.addView(it) }

            private val fullscreenButton: ImageButton = controlsView.find(R.id.btn_fullscreen)

            protected abstract val timeBar: CyteroTimeBar

            // Any click on the container reaches the view model, which uses it to toggle
            // visibility.
            override val onControlsClicked: Observable<Unit> = controlsContainer.clicks()

            override val fullscreenClicked: Observable<Unit> = fullscreenButton.clicks()

            override fun setControlsVisibility(visible: Boolean) {
                controlsView.setVisibilityWithFade(visible)
            }

            override fun destroy() {
                controlsContainer.removeView(controlsView)
            }

            override fun createControlsPlayPause(): PlayerControlsPlayPause.View =
                    PlayerControlsPlayPause.View.Impl(controlsView, bufferingView)

            override fun createControlsTimeBar(): PlayerControlsTimeBar.View = PlayerControlsTimeBar.View.Impl(timeBar)

            override fun createControlsTimeBarLive(): PlayerControlsTimeBarLive.View =
                    PlayerControlsTimeBarLive.View.Impl(controlsView, timeBar)

            override fun createControlsPositionLabels(): PlayerControlsPositionLabels.View =
                    PlayerControlsPositionLabels.View.Impl(controlsView)

            override fun createControlsRewindForward(): PlayerControlsRewindForward.View =
                    PlayerControlsRewindForward.View.Impl(controlsView)
        }

        class Portrait(
                root: ViewGroup,
                controlsContainer: ViewGroup,
                bufferingView: android.view.View) : Base(controlsContainer, bufferingView) {

            /**
             * In portrait the time bar is looked up under root, outside the inflated controls
             * layout.
             */
            override val timeBar: CyteroTimeBar = root.find(R.id.playback_control_progress)

        }

        class Landscape(
                controlsContainer: ViewGroup,
                bufferingView: android.view.View) : Base(controlsContainer, bufferingView) {

            /**
             * In landscape the time bar is looked up inside the container, which also holds the
             * inflated layout.
             */
            override val timeBar: CyteroTimeBar = controlsContainer.find(R.id.playback_control_progress)
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        val fullscreenClicked: Observable<Unit>

        class Impl(
                view: View,
                playingVideoEntity: PlayingVideoEntity,
                touchExplorationStateProvider: TouchExplorationStateProvider,
                schedulers: SchedulersSet,
                factory: PlayerControlsViewModelFactory,
                adsController: AdsController,
                touchModeState: Observable<Boolean>,
                videoPlayer: VideoPlayer) : BaseViewModel(), ViewModel {

            override val fullscreenClicked: Observable<Unit> = view.fullscreenClicked

            private val controls = newChildDisposable()

            init {
                // Holds whether the controls are shown. It starts with no value, so readers that
                // need a first value add startWith(false).
                val controlsVisibility = BehaviorSubject.create<Boolean>()

                // Tells whether the user is dragging the time bar. It is set back to false
                // whenever the draggable time bar is taken down.
                val timeBarInTouch = PublishSubject.create<Boolean>()

                // Shared, so controlsShown sees only changes of the player state.
                val playbackState = videoPlayer.state
                        .distinctUntilChanged()
                        .replay(1)
                        .refCount()

                // Controls

                val isLiveEvent = playingVideoEntity is PlayingVideoEntity.LiveEvent

                this += Observables.doOnDispose { view.destroy() }

                // Play/pause is bound once and kept for the whole view model, through ads and live
                // events alike.
                controls += factory.createControlsPlayPause(
                        view.createControlsPlayPause(),
                        isLiveEvent,
                        videoPlayer)

                // Holds only the controls that go away during an ad. Play/pause sits in controls
                // directly, so clearing this leaves it running.
                val ads = controls.newChildDisposable()

                val isAdPlaying = adsController.state
                        .map { it != AdsController.AdState.Idle }
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)

                // isAdPlaying is distinct, so the branches take turns. For example, false builds
                // the time bar set, true clears it, and the next false builds a fresh set from new
                // sub-views.
                controls += isAdPlaying.subscribeNoErrors {
                    when {
                        it -> {
                            // A drag cut off by the ad would otherwise leave inTouch true.
                            // controlsShown would then stay false, and the controls could never
                            // auto-hide.
                            timeBarInTouch.onNext(false)

                            ads.clear()
                        }

                        // Live events get only the live time bar, with no labels or
                        // rewind/forward. Nothing draggable feeds inTouch here, so it is reset.
                        isLiveEvent -> {
                            timeBarInTouch.onNext(false)

                            ads += factory.createControlsTimeBarLive(
                                    view.createControlsTimeBarLive())
                        }

                        else -> {
                            // The time bar view model reads controlsVisibility and exposes the
                            // duration and position that the labels are built from.
                            ads += factory.createControlsTimeBar(
                                    view.createControlsTimeBar(),
                                    controlsVisibility,
                                    videoPlayer).also { timeBar ->
                                ads += view
                                        .createControlsPositionLabels()
                                        .let {
                                            factory.createControlsPositionLabels(
                                                    it,
                                                    timeBar.duration,
                                                    timeBar.position)
                                        }

                                // Passes the drag state on, so controlsShown is false while the
                                // user drags and the controls stay up.
                                ads += timeBar.inTouch.subscribeNoErrors(timeBarInTouch)
                            }

                            // Rewind/forward is built only for non-live playback and goes away
                            // with the rest of ads.
                            ads += factory.createControlsRewindForward(
                                    view.createControlsRewindForward(),
                                    videoPlayer)
                        }
                    }
                }

                // Visibility

                this += controlsVisibility
                        .startWith(false)
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setControlsVisibility)

                // True only while the controls are visible, the time bar is not dragged and
                // playback is not paused. For example, visible with Playing gives true, and Paused
                // gives false. It emits nothing until controlsVisibility and playbackState have
                // each emitted.
                val controlsShown = Observable.combineLatest(
                        controlsVisibility,
                        timeBarInTouch.startWith(false),
                        playbackState,
                        Function3<Boolean, Boolean, VideoPlayer.State, Boolean> { visible, inTouch, videoState ->
                            visible && !inTouch && videoState != VideoPlayer.State.Paused
                        })

                // Used by both autoHide and the merge below. The last state is replayed to
                // whichever of them subscribes second.
                val touchExploration = touchExplorationStateProvider
                        .isEnabled()
                        .replay(1)
                        .refCount()

                // Each tap on the container or on an ad flips visibility. With false or no value
                // yet, a tap emits true, and the next tap emits false.
                val tapsToShow = Observable
                        .merge(
                                view.onControlsClicked,
                                adsController.tapped)
                        .withLatestFrom(
                                controlsVisibility.startWith(false),
                                BiFunction<Unit, Boolean, Boolean> { _, visible -> !visible })

                // Controls are hidden after a delay only when touch exploration is off and the view is in touch mode
                val autoHide = Observable
                        .combineLatest(
                                touchExploration,
                                touchModeState,
                                BiFunction<Boolean, Boolean, Boolean> { a, b -> a || !b })
                        .switchMap { isAccessible ->
                            if (isAccessible) Observable.just(false) else controlsShown.startWith(true)
                        }
                        .debounce(HIDE_CONTROLS_DELAY_SECONDS, TimeUnit.SECONDS, schedulers.computation)
                        .filterTrue()
                        .map { false }

                // Feeds controlsVisibility. Turning on touch exploration or leaving touch mode
                // shows the controls, taps toggle them, and autoHide hides them. autoHide starts
                // from true, so the controls hide 3 s after controlsShown last changed, if it is
                // still true then. A pause or a drag makes it false, and that debounced false is
                // dropped. The debounce runs on the computation scheduler, so the view
                // subscription switches to main.
                this += Observable
                        .merge(
                                touchExploration.filterTrue(),
                                touchModeState.map { !it }.filterTrue(),
                                tapsToShow,
                                autoHide)
                        .subscribeNoErrors(controlsVisibility::onNext)
            }
        }
    }
}
