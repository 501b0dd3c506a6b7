/*
 * Binds a scrubbable time bar to a video player. The view turns the bar's scrub callbacks into one
 * shared stream of Start, Move and Stop events, and the view model combines that stream with the
 * player's content progress. Position follows playback while no scrub is in progress and follows
 * the thumb during one. A finished, uncancelled scrub seeks the player. Duration, position and
 * visibility are pushed back to the view on the main scheduler, and disposing the view model hides
 * the bar at once, with no fade.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.ui.view.CyteroTimeBar
import androidx.media3.ui.TimeBar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.videoplayer.VideoPlayer

object PlayerControlsTimeBar {

    interface ViewModel : Disposable, AddDisposable {

        class Impl constructor(
                view: View,
                schedulersSet: SchedulersSet,
                visibility: Observable<Boolean>,
                videoPlayer: VideoPlayer
        ) : BaseViewModel(), PlayerControlsTimeBar.ViewModel {

            /**
             * True from a Start or Move until the next Stop, whether or not that Stop was
             * cancelled.
             */
            override val inTouch: Observable<Boolean> = view.onTimeBarScrubChanges.map { it !is View.ScrubChanges.Stop }

            // Follows playback progress when not scrubbing, otherwise the scrub position
            override val position: Observable<Long> = view.onTimeBarScrubChanges.startWith(View.ScrubChanges.Stop(0))
                    .switchMap {
                        // Each new scrub event drops the previous inner stream. On Stop the stop
                        // position is emitted before any player progress, so a scrub released at
                        // 30000 shows 30000 until the player reports. The seeded Stop(0) makes
                        // position start at 0 and follow playback before any scrub.
                        if (it is View.ScrubChanges.Stop) videoPlayer.contentProgress.map(VideoPlayer.Progress::progress)
                                .startWith(it.position) else Observable.just(it.position)
                    }
                    .distinctUntilChanged()
                    .replay(1)
                    .refCount()

            /**
             * Starts at 0 until the player reports progress, and repeated durations are dropped.
             */
            override val duration: Observable<Long> = videoPlayer.contentProgress.map(VideoPlayer.Progress::duration)
                    .startWith(0L)
                    .distinctUntilChanged()
                    .replay(1)
                    .refCount()

            init {

                // Disposing the view model calls destroy, which hides the bar without a fade.
                this += Observables.doOnDispose { view.destroy() }

                // Scrub events are data classes, so a Move repeating the previous position is
                // dropped here.
                view.onTimeBarScrubChanges
                        .distinctUntilChanged()
                        .subscribeNoErrors {
                            with(view) {
                                // Every event, including Start and Move, sets the thumb directly
                                // from the scrub stream without switching to the main scheduler.
                                setProgressCurrent(it.position)
                                // Only a Stop that was not cancelled seeks; Start and Move only move the thumb.
                                if (it is View.ScrubChanges.Stop && !it.canceled) videoPlayer.seekTo(it.position)
                            }
                        }
                        .let { this += it }

                duration.observeOn(schedulersSet.main)
                        .subscribeNoErrors(view::setProgressDuration)
                        .let { this += it }

                // This subscription keeps the replayed position stream connected for as long as
                // the view model lives.
                position.observeOn(schedulersSet.main)
                        .subscribeNoErrors(view::setProgressCurrent)
                        .let { this += it }

                // Repeated visibility values are dropped, so a fade only starts on a real change.
                visibility.distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors(view::setVisible)
                        .let { this += it }
            }
        }

        val inTouch: Observable<Boolean>
        val position: Observable<Long>
        val duration: Observable<Long>
    }

    interface View {

        class Impl(private val progressView: CyteroTimeBar) : PlayerControlsTimeBar.View {

            /**
             * Because of share, one listener is attached to the bar no matter how many streams
             * subscribe (inTouch, position and the seek subscription). It is removed when the last
             * subscriber disposes.
             */
            override val onTimeBarScrubChanges: Observable<ScrubChanges> = Observable
                    .create<ScrubChanges> { emitter ->
                        object : TimeBar.OnScrubListener {
                            override fun onScrubStart(timeBar: TimeBar, position: Long) = emitter.onNext(ScrubChanges.Start(position))
                            override fun onScrubMove(timeBar: TimeBar, position: Long) = emitter.onNext(ScrubChanges.Move(position))
                            // The canceled flag is carried on Stop so a cancelled scrub does not seek.
                            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) = emitter.onNext(ScrubChanges.Stop(position, canceled))
                        }.apply {
                            progressView.addListener(this)
                            emitter.setCancellable { progressView.removeListener(this) }
                        }
                    }.share()

            override fun setProgressDuration(duration: Long) = progressView.setDuration(duration)

            override fun setProgressCurrent(position: Long) = progressView.setPosition(position)

            override fun setVisible(visible: Boolean) = setVisibility(visible)

            /**
             * Passes smooth as false, so the bar is hidden immediately rather than faded.
             */
            override fun destroy() = setVisibility(false, false)

            private fun setVisibility(visible: Boolean, smooth: Boolean = true) {
                if (smooth) progressView.setVisibilityWithFade(visible) else progressView.setVisible(visible)
            }
        }

        /**
         * Start and Move only carry a position, while Stop also carries whether the scrub was
         * cancelled.
         */
        sealed class ScrubChanges {
            abstract val position: Long

            data class Start(override val position: Long) : ScrubChanges()
            data class Move(override val position: Long) : ScrubChanges()
            /**
             * canceled defaults to false, so Stop(0) counts as an uncancelled stop. It only seeds
             * position and never reaches the seek subscription.
             */
            data class Stop(override val position: Long, val canceled: Boolean = false) : ScrubChanges()
        }

        val onTimeBarScrubChanges: Observable<ScrubChanges>
        fun setProgressDuration(duration: Long)
        fun setProgressCurrent(position: Long)
        fun setVisible(visible: Boolean)
        fun destroy()
    }
}
