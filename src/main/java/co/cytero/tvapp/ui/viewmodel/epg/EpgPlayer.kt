/*
 * Plays the chosen EPG channel in an embedded player and retries a failed load before showing an
 * error. View.Impl wraps the player surface, a loading indicator and an error text, and keeps the
 * player from taking focus. ViewModel.Impl watches videoPlayer.state: Buffering hides the error
 * and shows progress, Playing resets the attempt counter, and Error either triggers another load
 * or shows the error, depending on attemptCount. Every load, the first one included, goes through
 * the retrySignal pipeline, which builds a media item for the same channel and content source.
 * Disposal clears the player and unbinds it from the view.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.media3.ui.PlayerView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.VideoViewDataFactory
import co.cytero.core.data.playback.mediaItem.DaiMediaItemFactory
import co.cytero.core.data.playback.mediaItem.UrlMediaItemFactory
import co.cytero.core.data.video.ContentSource
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterEqualTo
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.videoapp.R

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import tv.powr.videoplayer.VideoPlayer

object EpgPlayer {

    /**
     * This counts every load, including the first, so with 2 a single retry follows the first
     * failure.
     */
    private const val MAX_LOAD_PLAYBACK_ATTEMPTS = 2

    interface View {
        fun destroy()
        fun setPlayer(player: VideoPlayer)
        fun setPlayerProgressVisibility(visible: Boolean)
        fun setPlayerErrorVisibility(visible: Boolean)
        fun setPlayerVisibility(visible: Boolean)
        fun setErrorText(@StringRes resId: Int)

        class Impl(
            view: android.view.View,
        ) : View {
            private val playerView = view.find<PlayerView>(R.id.player)
            private val playerLoadingProgress = view.find<android.view.View>(R.id.player_loading_progress)
            private val playerError = view.find<TextView>(R.id.player_error)

            init {
                setPlayerVisibility(true)
                // Blocking focus on the player and its children keeps D-pad navigation on the EPG
                // instead of on the player controls.
                playerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                playerView.isFocusable = false
            }

            override fun setPlayer(player: VideoPlayer) {
                player.bindPlayerView(playerView)
            }

            override fun setPlayerProgressVisibility(visible: Boolean) {
                playerLoadingProgress.setVisibilityWithFade(visible)
            }

            override fun setPlayerErrorVisibility(visible: Boolean) {
                playerError.setVisibilityWithFade(visible)
            }

            override fun setPlayerVisibility(visible: Boolean) {
                playerView.setVisibilityWithFade(visible)
            }

            override fun setErrorText(@StringRes resId: Int) {
                playerError.setText(resId)
            }

            override fun destroy() {
                // This only detaches the player from the view; the view model clears the player
                // itself.
                playerView.player = null
            }
        }
    }

    interface ViewModel : Disposable {
        class Impl(
            view: View,
            schedulers: SchedulersSet,
            channel: EpgViewData.Channel,
            contentSource: ContentSource,
            videoPlayer: VideoPlayer,
            urlMediaItemFactory: UrlMediaItemFactory,
            daiMediaItemFactory: DaiMediaItemFactory,
            videoViewDataFactory: VideoViewDataFactory,
        ) : ViewModel, BaseViewModel() {
            /**
             * This holds the number of loads made since the last successful start. The initial
             * load makes it 1. A first error sees 1 < 2 and retries, which makes it 2. A second
             * error sees 2 >= 2 and shows the error, with no further load.
             */
            private var attemptCount = 0
            /**
             * Each emission asks the load pipeline below to load the channel again.
             */
            private val retrySignal = PublishSubject.create<Unit>()

            init {
                view.setErrorText(R.string.epg_playback_failed)
                view.setPlayer(videoPlayer)
                // Two subscriptions share this stream of errors and split it on attemptCount: one
                // retries and the other shows the error.
                val errorState = videoPlayer.state
                    .filter { it is VideoPlayer.State.Error }

                // Disposal clears the player first and then unbinds it from the view.
                this += Observables.doOnDispose {
                    videoPlayer.clear()
                    view.destroy()
                }

                // Buffering means a load is in progress, so any error shown for an earlier attempt
                // is hidden.
                this += videoPlayer.state
                    .filterEqualTo(VideoPlayer.State.Buffering)
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { view.setPlayerErrorVisibility(false) }

                // distinctUntilChanged fades the progress indicator only when the player enters or
                // leaves Buffering, not on every repeated state.
                this += videoPlayer.state
                    .map { it == VideoPlayer.State.Buffering }
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        view.setPlayerProgressVisibility(it)
                    }

                // Show the error only once all retries are used up
                this += errorState
                    .filter { attemptCount >= MAX_LOAD_PLAYBACK_ATTEMPTS }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        view.setPlayerErrorVisibility(true)
                    }

                // The counter resets to 1 rather than 0 because the load now playing counts as one
                // attempt, so a later failure still gets exactly one retry. There is no observeOn
                // here, so this runs on whatever thread the state stream emits on.
                this += videoPlayer.state
                    .filterEqualTo(VideoPlayer.State.Playing)
                    .subscribeNoErrors {
                        attemptCount = 1
                    }

                this += errorState
                    .filter { attemptCount < MAX_LOAD_PLAYBACK_ATTEMPTS }
                    .subscribeNoErrors {
                        retrySignal.onNext(Unit)
                    }

                // startWith triggers the first load as soon as this is subscribed during
                // construction. The counter is incremented before the switch to the main thread,
                // so the error filters see the new count.
                this += retrySignal
                    .startWith(Unit)
                    .map { channel to contentSource }
                    .doOnNext { ++attemptCount }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { (channel: EpgViewData.Channel, contentSource: ContentSource) ->
                        val videoViewData = videoViewDataFactory.create(channel)
                        // The when covers both ContentSource variants, Dai and Url, and each uses
                        // its own factory to build the media item.
                        val mediaItem = when (contentSource) {
                            is ContentSource.Dai ->
                                daiMediaItemFactory.create(videoViewData, contentSource)
                            is ContentSource.Url ->
                                urlMediaItemFactory.create(videoViewData, contentSource, null)
                        }

                        videoPlayer.setMediaItem(mediaItem, 0)
                        videoPlayer.play()
                    }
            }
        }
    }
}
