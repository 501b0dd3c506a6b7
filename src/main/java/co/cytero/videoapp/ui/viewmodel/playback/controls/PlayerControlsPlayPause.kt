package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.graphics.drawable.AnimatedVectorDrawable
import android.widget.ImageButton

import androidx.core.content.ContextCompat

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import tv.powr.videoplayer.VideoPlayer

object PlayerControlsPlayPause {

    interface ViewModel : Disposable {
        class Impl(
                view: View,
                schedulers: SchedulersSet,
                stringResources: StringResources,
                showOnlyBuffering: Boolean,
                videoPlayer: VideoPlayer
        ) : BaseViewModel(), PlayerControlsPlayPause.ViewModel {

            /**
             * This one state stream feeds several separate subscriptions below.
             */
            private val state = videoPlayer.state
            
            init {
                // Disposing the view model also hides the button and spinner through destroy().
                plusAssign(Observables.doOnDispose(view::destroy))

                // This runs whatever showOnlyBuffering is, so the spinner is always driven by the
                // player state.
                plusAssign(state
                        .map { it == VideoPlayer.State.Buffering }
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(
                                onNext = { buffering -> view.setBufferingVisibility(buffering) }
                        ))

                if (!showOnlyBuffering) {
                    // The button is shown only while Paused or Playing and faded out in every
                    // other state, buffering included.
                    plusAssign(state
                            .map { it == VideoPlayer.State.Paused || it == VideoPlayer.State.Playing }
                            .distinctUntilChanged()
                            .observeOn(schedulers.main)
                            .subscribeNoErrors(
                                    onNext = { visible -> view.setPlayPauseButtonVisibility(visible) }
                            ))

                    // Only the states in which playback can be toggled
                    val playableStates = state
                            .filterTrue { it == VideoPlayer.State.Paused || it == VideoPlayer.State.Playing }
                            .replay(1)
                            .refCount()

                    // Because buffering never reaches this stream, Playing to Buffering to Playing
                    // emits nothing new. The icon animation and description change only on a real
                    // pause or resume.
                    plusAssign(playableStates
                            .map { it == VideoPlayer.State.Paused }
                            .distinctUntilChanged()
                            .observeOn(schedulers.main)
                            .subscribeNoErrors(
                                    onNext = { paused ->
                                        view.updatePlayPauseButton(paused)
                                        view.setPlayPauseButtonDescription(
                                                if (paused)
                                                    stringResources.getString(R.string.hint_play)
                                                else
                                                    stringResources.getString(R.string.hint_pause)
                                        )
                                    }
                            ))

                    // Each click is turned into the latest playable state, so it plays when that
                    // state was Paused and pauses otherwise. Buffering is filtered out, so a click
                    // during buffering acts on the last Paused or Playing state. The replay(1)
                    // lets this second subscriber see a state emitted before it subscribed.
                    plusAssign(view.onPlayPauseClicked
                            .mapToLatestFrom(playableStates.map { it == VideoPlayer.State.Paused })
                            .observeOn(schedulers.main)
                            .subscribeNoErrors(
                                    onNext =
                                    { paused -> if (paused) videoPlayer.play() else videoPlayer.pause() }
                            ))
                } else {
                    // This is set once and no stream turns it back on, so with showOnlyBuffering
                    // the button stays hidden and clicks are never observed.
                    view.setPlayPauseButtonVisibility(false)
                }

            }

        }

    }

    interface View {

        /**
         * Update the UI to show the given boolean to the user.
         *
         * @param visible A boolean to show the buffering spinner to the user.
         */
        fun setBufferingVisibility(visible: Boolean)

        /**
         * @return an Observable that fires every time the play/pause button is clicked.
         */
        val onPlayPauseClicked: Observable<Unit>

        /**
         * Update the UI to show the given boolean to the user.
         *
         * @param visible A boolean to indicate if the play/pause button is visible to the user.
         */
        fun setPlayPauseButtonVisibility(visible: Boolean)

        /**
         * Update the UI button icon to represent the current player state.
         *
         * @param paused True when the player is paused; false when playing.
         */
        fun updatePlayPauseButton(paused: Boolean)

        /**
         * Update the description of the button. Commonly this would read either "pause" or "play".
         *
         * @param description The content description of the play/pause button, (play or paused, etc).
         */
        fun setPlayPauseButtonDescription(description: String)

        fun destroy()

        /**
         * The implementation of the play/pause button and buffering suite.
         */
        class Impl(view: android.view.View, private val bufferingView: android.view.View) :
                PlayerControlsPlayPause.View {

            // The button that pauses/resumes the playback.
            private val playPauseButton = view.find<ImageButton>(R.id.play_pause_control)

            // The drawable that represents the player in the 'pausing' state.
            private val togglePlaying = ContextCompat.getDrawable(view.context, R.drawable.ic_toggle_pause)

            // The drawable that represents the player in the 'press to play' state.
            private val togglePaused = ContextCompat.getDrawable(view.context, R.drawable.ic_toggle_play)

            // The pause/resume click event stream
            override val onPlayPauseClicked = playPauseButton.clicks()

            /**
             * Update the UI to show the given boolean to the user.
             *
             * @param visible A boolean to indicate if the play/pause button is visible to the user.
             */
            override fun setPlayPauseButtonVisibility(visible: Boolean) =
                    playPauseButton.setVisibilityWithFade(visible)

            /**
             * Update the UI button icon to represent the current player state.
             *
             * @param paused True when the player is paused; false when playing.
             */
            override fun updatePlayPauseButton(paused: Boolean) {
                // Paused shows the "press to play" icon, and playing shows the pause icon.
                val drawable = if (paused) togglePaused else togglePlaying
                // Both drawables are loaded once and reused. Calling start() on each swap replays
                // the animation when the drawable is animated.
                playPauseButton.setImageDrawable(drawable)
                (drawable as? AnimatedVectorDrawable)?.start()
            }

            /**
             * Update the description of the button. Commonly this would read either "pause" or "play".
             *
             * @param description The content description of the play/pause button, (play or paused, etc).
             */
            override fun setPlayPauseButtonDescription(description: String) {
                playPauseButton.contentDescription = description
            }

            /**
             * Update the UI to show the given boolean to the user.
             *
             * @param visible A boolean to show the buffering spinner to the user.
             */
            override fun setBufferingVisibility(visible: Boolean) =
                    bufferingView.setVisibilityWithFade(visible)

            // This only hides the views and leaves them in the layout.
            override fun destroy() {
                playPauseButton.hide()
                bufferingView.hide()
            }
        }
    }

}
