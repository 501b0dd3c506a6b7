/*
 * Shows a compact remote-playback bar while the switching video player is casting, and hides it
 * otherwise. The ViewModel combines the player type with the queue's current video to decide
 * visibility, title and thumbnail. Each time the player enters or leaves Cast mode, it clears and
 * rebuilds a set of player subscriptions. Within that set, the play/pause and time bar controls
 * are rebuilt whenever the current video switches between live and regular. The player state also
 * toggles the view between an idle layout and a content layout.
 */
package co.cytero.videoapp.ui.viewmodel.playback.remote

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Thumbnail
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.loadImage
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.view.CyteroTimeBar
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControlsPlayPause
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControlsTimeBar
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControlsTimeBarLive
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControlsViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerStateViewData

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.VideoPlayer

object MiniRemotePlayer {

    /**
     * Contract the ViewModel drives: two click streams in, display commands out, plus factories
     * for the sub-control views.
     */
    interface View {

        val onCloseClicked: Observable<Unit>
        val onShowFullPlayerClicked: Observable<Unit>

        fun setPlayerVisibility(visible: Boolean)
        fun setTitle(title: String)
        fun setThumbnail(thumb: Thumbnail?)

        fun createControlsPlayPause(): PlayerControlsPlayPause.View
        fun createControlsTimeBar(): PlayerControlsTimeBar.View
        fun createControlsTimeBarLive(): PlayerControlsTimeBarLive.View

        fun showFullPlayerScreen()

        fun showIdleState()
        fun showContentState()

        /**
         * Looks up every child widget once at construction. The root view fades the whole bar in
         * and out, and its own clicks open the full player.
         */
        class Impl(private val view: android.view.View) : View {

            private val bufferingView: android.view.View = view.find(R.id.playback_control_buffering)

            private val titleView: TextView = view.find(R.id.video_title)
            private val emptyView: TextView = view.find(R.id.video_empty)
            private val previewView: ImageView = view.find(R.id.video_preview)
            private val closeButton = view.find<android.view.View>(R.id.playback_control_close)

            // Pixel width passed to the thumbnail's getUrl, so the requested image is sized for
            // the mini player.
            private val thumbnailWidth: Int =
                view.resources.getDimensionPixelSize(R.dimen.player_mini_width_thumbnail)
            private val timeBar: CyteroTimeBar = view.find(R.id.playback_control_progress)

            override val onCloseClicked: Observable<Unit> = closeButton.clicks()
            override val onShowFullPlayerClicked: Observable<Unit> = view.clicks()

            override fun setPlayerVisibility(visible: Boolean) {
                view.setVisibilityWithFade(visible)
            }

            override fun setTitle(title: String) {
                titleView.text = title
            }

            override fun setThumbnail(thumb: Thumbnail?) {
                previewView.loadImage(thumb?.getUrl(thumbnailWidth))
            }

            override fun showFullPlayerScreen() {
                // The cast requires the view to be inflated from an Activity context; any other
                // context makes `as Activity` throw ClassCastException.
                PlaybackActivity.show(view.context as Activity, null)
            }

            // Idle swaps the title, buffering indicator and preview for the empty text;
            // showContentState does the exact reverse with the same fade calls.
            override fun showIdleState() {
                emptyView.setVisibilityWithFade(true)
                titleView.setVisibilityWithFade(false)
                bufferingView.setVisibilityWithFade(false)
                previewView.setVisibilityWithFade(false)
            }

            override fun showContentState() {
                emptyView.setVisibilityWithFade(false)
                titleView.setVisibilityWithFade(true)
                bufferingView.setVisibilityWithFade(true)
                previewView.setVisibilityWithFade(true)
            }

            // Each create call wraps the same widgets in a new control view, and these calls
            // repeat on every live/regular switch. The buffering view is shared with the
            // play/pause control.
            override fun createControlsPlayPause(): PlayerControlsPlayPause.View {
                return PlayerControlsPlayPause.View.Impl(view, bufferingView)
            }

            override fun createControlsTimeBar(): PlayerControlsTimeBar.View {
                return PlayerControlsTimeBar.View.Impl(timeBar)
            }

            override fun createControlsTimeBarLive(): PlayerControlsTimeBarLive.View {
                return PlayerControlsTimeBarLive.View.Impl(view, timeBar)
            }
        }
    }

    /**
     * Subscriptions added with += belong to this view model, so disposing it ends them all,
     * including the two child containers below.
     */
    interface ViewModel : Disposable {
        class Impl(
                private val view: View,
                private val videoPlayer: SwitchVideoPlayer,
                private val queueController: PlaybackQueueController,
                private val schedulersSet: SchedulersSet,
                private val factory: PlayerControlsViewModelFactory
        ) : BaseViewModel(), ViewModel {

            /**
             * Holds the subscriptions made by bindPlayer for the current cast session; it is
             * cleared whenever the player type changes.
             */
            private val playerDisposable = newChildDisposable()
            /**
             * Holds the control view models built for the current video kind. It is cleared
             * separately because they are added here, not to playerDisposable.
             */
            private val controls = newChildDisposable()

            init {

                // distinctUntilChanged skips repeated values, so the same video does not fade the
                // player or reload the title and thumbnail again. The view calls run on the main
                // scheduler because they touch widgets.
                // The current video counts only while the player casts.
                this += Observables.combineLatest(videoPlayer.playerType, queueController.currentVideo) { type, video ->
                    if (type is SwitchVideoPlayer.PlayerType.Cast) video.map { it.video } else None
                }
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors { it: Optional<co.cytero.core.data.entity.VideoInfoEntity> ->
                            when (it) {
                                is Some -> {
                                    // For example, switching from a local player to Cast while the
                                    // same video stays current turns None into Some(video), so the
                                    // bar fades in with that title and thumbnail.
                                    view.setPlayerVisibility(true)
                                    view.setTitle(it.value.title)
                                    view.setThumbnail(it.value.thumbnail)
                                }
                                else -> {
                                    view.setPlayerVisibility(false)
                                }
                            }
                        }

                // Some wraps the same videoPlayer instance each time, so repeated Cast emissions
                // compare equal and do not rebind. Only Cast to non-Cast and back triggers the
                // subscriber.
                this += videoPlayer.playerType
                        .map { if (it is SwitchVideoPlayer.PlayerType.Cast) Some(videoPlayer) else None }
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors {
                            // Both containers are cleared before rebinding, so the previous
                            // session's state and live/regular subscriptions and its controls
                            // stop. Otherwise two sets of controls would drive the same widgets.
                            playerDisposable.clear()
                            controls.clear()
                            // The value passed in is the switching player itself; bindPlayer
                            // treats it as the remote player.
                            if (it is Some) bindPlayer(playerDisposable, it.value)
                        }

                // The click subscriptions have no observeOn, so they run on whatever thread the
                // click streams emit on.
                this += view.onCloseClicked
                        .subscribeNoErrors {
                            // Stopping the queue stops the cast playback as well.
                            queueController.stopAllVideos()
                        }

                this += view.onShowFullPlayerClicked
                        .subscribeNoErrors {
                            view.showFullPlayerScreen()
                        }
            }

            /**
             * All subscriptions go into the given container, so one clear of that container tears
             * down this binding.
             */
            private fun bindPlayer(disposable: AddDisposable, remotePlayer: VideoPlayer) {

                // The state stream is mapped to view data and deduplicated. Here it is used only
                // to derive the idle flag.
                val state = remotePlayer.state
                        .map { statusToState(it) }
                        .distinctUntilChanged()

                // rebuild the controls whenever the current video switches between live and regular
                disposable += queueController.currentVideo
                        .filterSome()
                        .map { it.isLiveEventVideo() }
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors { isLive ->
                            controls.clear()

                            val playPauseView = view.createControlsPlayPause()
                            // Play/pause is built for both kinds and receives the isLive flag plus
                            // the remote player.
                            controls += factory.createControlsPlayPause(playPauseView, isLive, remotePlayer)

                            if (isLive) {
                                val viewLive = view.createControlsTimeBarLive()
                                controls += factory.createControlsTimeBarLive(viewLive)
                            } else {
                                val viewTimeBar = view.createControlsTimeBar()

                                // This branch runs only when isLive is false, so the stream always
                                // emits true.
                                controls += factory.createControlsTimeBar(
                                        viewTimeBar,
                                        Observable.just(isLive.not()),
                                        remotePlayer
                                )
                            }
                        }

                // Playing to Buffering maps false to false and is dropped by distinctUntilChanged.
                // Playing to any state outside the three mapped ones gives Idle, true, and so
                // calls showIdleState.
                disposable += state.map { it.isIdleState() }
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors {
                            if (it) {
                                view.showIdleState()
                            } else {
                                view.showContentState()
                            }
                        }
            }

            companion object {

                /**
                 * Every VideoPlayer.State other than Paused, Playing and Buffering falls to Idle
                 * through the else branch.
                 */
                private fun statusToState(status: VideoPlayer.State): PlayerStateViewData {
                    return when (status) {
                        VideoPlayer.State.Paused -> PlayerStateViewData.Pausing
                        VideoPlayer.State.Playing -> PlayerStateViewData.Playing
                        VideoPlayer.State.Buffering -> PlayerStateViewData.Buffering
                        else -> PlayerStateViewData.Idle
                    }
                }

                /**
                 * Only the LiveEvent subtype counts as live; every other playing entity gets the
                 * regular time bar.
                 */
                private fun PlayingVideoEntity.isLiveEventVideo(): Boolean {
                    return this is PlayingVideoEntity.LiveEvent
                }

                /**
                 * Compares with equals against the Idle value.
                 */
                private fun PlayerStateViewData.isIdleState(): Boolean {
                    return this == PlayerStateViewData.Idle
                }
            }
        }
    }
}
