/*
 * Builds the playback controls shown when the video plays on a remote cast device. View.Base
 * inflates the control layout into a container, exposes fullscreen clicks and the cast-device
 * label, and creates the child views. Portrait and Landscape differ only in where they look up the
 * time bar. ViewModel.Impl binds the device name to the label and asks the factory for child view
 * models, choosing a live or a seekable set by video type. The child view models are kept in a
 * child disposable, and they and the view are torn down when the view model is disposed.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.view.CyteroTimeBar
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.videoplayer.VideoPlayer

object RemotePlayerControls {

    interface View {

        fun createControlsPlayPause(): PlayerControlsPlayPause.View

        fun createControlsTimeBar(): PlayerControlsTimeBar.View

        fun createControlsTimeBarLive(): PlayerControlsTimeBarLive.View

        fun createControlsPositionLabels(): PlayerControlsPositionLabels.View

        fun createControlsRewindForward(): PlayerControlsRewindForward.View

        fun bindCastDeviceName(name: String)

        fun clearCastDeviceName()

        fun destroy()

        val fullscreenClicked: Observable<Unit>

        /**
         * Owns the inflated control layout for one remote session. Child views are created against
         * the same container and buffering view.
         */
        abstract class Base(private val controlsContainer: ViewGroup,
                            private val bufferingView: android.view.View) : View {

            // The layout is added to the container here and removed in destroy, so its time on
            // screen follows this object's lifetime.
            private val controlsView: android.view.View = controlsContainer.inflate(R.layout.view_playback_exo_player_controls).also {
                controlsContainer.addView(it)
            }

            private val fullscreenButton: ImageButton = controlsView.find(R.id.btn_fullscreen)
            private val deviceName: TextView = controlsView.find(R.id.cast_device_name)

            // The RxBinding click stream of the fullscreen button. The view model re-exports it
            // unchanged.
            override val fullscreenClicked: Observable<Unit> = fullscreenButton.clicks()

            init {
                controlsView.setVisibilityWithFade(true)
            }

            override fun destroy() {
                controlsContainer.removeView(controlsView)

                // Hides the label as well as removing the layout, so no stale device name stays
                // visible.
                deviceName.setVisible(false)
            }

            override fun bindCastDeviceName(name: String) {
                deviceName.setVisible(true)
                // Formats the device name into the casting message, using the resources of the
                // application instance and not a view context.
                deviceName.text = CyteroApplication.getInstance().resources.getString(R.string.casting_message_format, name)
            }

            override fun clearCastDeviceName() {
                deviceName.text = null
                deviceName.setVisible(false)
            }

            // Play/pause also receives the buffering view, so it can show buffering state outside
            // the inflated layout.
            override fun createControlsPlayPause(): PlayerControlsPlayPause.View =
                    PlayerControlsPlayPause.View.Impl(controlsContainer, bufferingView)

            override fun createControlsPositionLabels(): PlayerControlsPositionLabels.View =
                    PlayerControlsPositionLabels.View.Impl(controlsContainer)

            override fun createControlsTimeBar(): PlayerControlsTimeBar.View =
                    PlayerControlsTimeBar.View.Impl(timeBar)

            override fun createControlsTimeBarLive(): PlayerControlsTimeBarLive.View =
                    PlayerControlsTimeBarLive.View.Impl(controlsContainer, timeBar)

            override fun createControlsRewindForward(): PlayerControlsRewindForward.View =
                    PlayerControlsRewindForward.View.Impl(controlsContainer)

            // Subclasses supply the time bar. Subclass properties are initialised after Base's own
            // initialisers, so Base reads this only from methods called after construction.
            protected abstract val timeBar: CyteroTimeBar

        }

        class Portrait(root: ViewGroup,
                       controlsContainer: ViewGroup,
                       bufferingView: android.view.View) : Base(controlsContainer, bufferingView) {

            /**
             * Portrait looks up the time bar under the root, outside the controls container.
             */
            override val timeBar: CyteroTimeBar = root.find(R.id.playback_control_progress)

        }

        class Landscape(controlsContainer: ViewGroup,
                        bufferingView: android.view.View) : Base(controlsContainer, bufferingView) {

            /**
             * Landscape looks up the time bar inside the controls container itself.
             */
            override val timeBar: CyteroTimeBar = controlsContainer.find(R.id.playback_control_progress)

        }

    }

    interface ViewModel : Disposable, AddDisposable {

        val fullscreenClicked: Observable<Unit>

        /**
         * Wires the remote view and its child view models together. It builds all of them when it
         * is constructed and releases them on dispose.
         */
        class Impl(private val view: View,
                   playingVideoEntity: PlayingVideoEntity,
                   castDeviceName: Observable<Optional<String>>,
                   schedulers: SchedulersSet,
                   videoPlayer: VideoPlayer,
                   private val factory: PlayerControlsViewModelFactory) : BaseViewModel(), ViewModel {

            override val fullscreenClicked: Observable<Unit> = view.fullscreenClicked

            private val playerDisposable = newChildDisposable(this)
            private val controls = newChildDisposable(this)

            init {
                // On dispose, the child disposables are cleared first and then the view is
                // destroyed. This way the child view models stop before their widgets' layout is
                // removed.
                this += Observables.doOnDispose {
                    playerDisposable.clear()
                    controls.clear()
                    view.destroy()
                }

                // distinctUntilChanged skips rebinding the same name twice. observeOn main is
                // needed because the callbacks change TextView text and visibility.
                this += castDeviceName.distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors {
                            when (it) {
                                is Some -> view.bindCastDeviceName(it.value)
                                is None -> view.clearCastDeviceName()
                            }
                        }

                // Live mode depends only on the entity type: a LiveEvent gives true, and any other
                // type gives false.
                val live = playingVideoEntity is PlayingVideoEntity.LiveEvent

                // Live events only show buffering and a live time bar, without seeking controls
                controls += factory.createControlsPlayPause(view.createControlsPlayPause(), live, videoPlayer)

                if (live) {
                    controls += factory.createControlsTimeBarLive(view.createControlsTimeBarLive())
                } else {
                    // Visibility is fixed to true through Observable.just, so this time bar never
                    // hides on its own.
                    val timeBar = factory.createControlsTimeBar(view.createControlsTimeBar(), Observable.just(true), videoPlayer)

                    // The position labels are driven by the time bar view model's duration and
                    // position streams, so they follow whatever the time bar reports.
                    controls += factory.createControlsPositionLabels(view.createControlsPositionLabels(), timeBar.duration, timeBar.position)
                    controls += timeBar
                    controls += factory.createControlsRewindForward(view.createControlsRewindForward(), videoPlayer)
                }

            }

        }

    }

}
