/*
 * Drives the phone player screen from the playback queue's state stream. On construction it
 * registers the player release, the state subscription, the login pop-up, activity-result handling
 * and background switching, and only then hands the PlaybackArgs to the queue controller. Each
 * queue state replaces the previous child view model held in content with one built by the factory
 * from a view that View creates: loading, widgets with analytics tracking, or an error with routes
 * to paywall, bundles or login. Login and purchase screens are opened with request codes whose
 * results either retry the current video or close the screen.
 */
package co.cytero.videoapp.ui.viewmodel.playback

import android.app.Activity
import android.view.ViewGroup

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.SubscriptionsActivity
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressService
import co.cytero.videoapp.ui.PlaybackRouter
import co.cytero.videoapp.util.RequestCodes

import io.reactivex.disposables.Disposable

import tv.powr.core.ui.adapters.AccessibleFrameLayout
import tv.powr.videoplayer.SwitchVideoPlayer

/**
 * Root of the phone player screen: starts what the PlaybackArgs ask for and shows, for the queue's
 * current state, the loading indicator, the player with its widgets, or the error screen.
 */
object RootPlayback {

    /**
     * Request codes tag the screens opened from here, so the activity-result filter below can pick
     * out their results. The login code is local; the other two come from RequestCodes.
     */
    const val REQUEST_LOGIN = 1093
    const val REQUEST_SUBSCRIPTION = RequestCodes.SUBSCRIPTIONS
    const val REQUEST_PAYWALL = RequestCodes.PAY_WALL
    /**
     * Source label passed to the paywall, subscriptions and login screens.
     */
    private const val FROM = "player"

    interface View {
        fun createLoadingVideo(): LoadingVideo.View
        fun createError(): ErrorLoadingVideo.View
        fun createWidgets(): Widgets.View
        fun showFunnelScreen()
        fun showBundlesScreen(args: BundleArgs)

        class Impl(
            private val activity: Activity,
            private val container: AccessibleFrameLayout
        ) : View {

            override fun createLoadingVideo(): LoadingVideo.View =
                LoadingVideo.View.Impl(ViewUtils.find(container, R.id.loading_video))

            // The error view is built on the whole container, while the loading view wraps only
            // the loading_video child.
            override fun createError(): ErrorLoadingVideo.View =
                ErrorLoadingVideo.View.Impl(container as ViewGroup)

            override fun createWidgets(): Widgets.View = Widgets.View.Impl(container)

            override fun showFunnelScreen() {
                PayWallActivity.show(activity, REQUEST_PAYWALL, FROM)
            }

            override fun showBundlesScreen(args: BundleArgs) {
                SubscriptionsActivity.show(activity, args, FROM, REQUEST_SUBSCRIPTION)
            }
        }
    }

    interface ViewModel : Disposable {

        class Impl(
            private val view: View,
            private val queueController: PlaybackQueueController,
            private val screenAnalytics: ScreenAnalytics,
            args: PlaybackArgs?,
            private val activityHolder: ActivityHolder,
            private val factory: PlaybackViewModelFactory,
            schedulers: SchedulersSet,
            private val playbackRouter: PlaybackRouter,
            videoHistoryProgressService: VideoHistoryProgressService,
            videoPlayer: SwitchVideoPlayer
        ) : BaseViewModel(), ViewModel {

            /**
             * Holds the child for the current queue state; cleared on every state change.
             */
            private val content = newChildDisposable()

            // Kept so the progress service lives as long as the screen.
            private val progressService = videoHistoryProgressService

            init {
                // The player is released with the screen.
                this += Observables.doOnDispose { videoPlayer.release() }

                // The queue starts Idle; that first Idle is skipped, a later one (back pressed, or
                // the end of the queue) closes the screen. Without args nothing is started.
                this += queueController.state
                    .skipWhile { args != null && it is PlaybackQueueController.State.Idle }
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { state ->
                        content.clear()
                        // Each state maps to exactly one child. States equal to the previous one
                        // are dropped by distinctUntilChanged, so the child is rebuilt only on a
                        // change. With args null the skipWhile lets everything through, so an
                        // initial Idle finishes the screen at once.
                        when (state) {
                            is PlaybackQueueController.State.Loading ->
                                content += factory.createLoadingVideo(view.createLoadingVideo())
                            is PlaybackQueueController.State.Success -> {
                                val entity = state.data.playingVideoEntity
                                // Each distinct Success is tracked as a screen view, and toScreen
                                // chooses the analytics screen kind.
                                screenAnalytics.trackScreen(entity.toScreen())
                                // The widgets get the entity from this state. Because content was
                                // cleared above, the widgets are rebuilt for every distinct
                                // Success.
                                content += factory.createWidgets(view.createWidgets(), entity)
                            }
                            is PlaybackQueueController.State.Error -> showError(state)
                            is PlaybackQueueController.State.Idle -> activityHolder.finish()
                        }
                    }

                // Login when the current video requires it and the user is anonymous.
                this += factory.createAccessTypePopUp().also { popUp ->
                    popUp += popUp.showLogin.subscribeNoErrors { openLogin() }
                }

                // Coming back from login or a purchase retries the video; giving up closes the
                // screen.
                this += activityHolder.activityResult
                    .filter {
                        // Only the three codes set by this screen are handled; other activity
                        // results pass by untouched.
                        it.requestCode == REQUEST_LOGIN || it.requestCode == REQUEST_SUBSCRIPTION ||
                                it.requestCode == REQUEST_PAYWALL
                    }
                    .subscribeNoErrors {
                        // Success asks the queue to retry its current entry. Any other result, for
                        // example a cancelled login or purchase, finishes the activity.
                        if (it.result == ActivityHolder.Result.Success) {
                            queueController.retryCurrentVideo()
                        } else {
                            activityHolder.finish()
                        }
                    }

                // Playback goes on in the background (media notification) while the screen is
                // hidden, when the player allows it.
                this += activityHolder.visibility
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { isVisible ->
                        if (isVisible) {
                            // Runs only on a real visibility change, because equal consecutive
                            // values are dropped above.
                            videoPlayer.moveFromBackground()
                        } else {
                            videoPlayer.moveToBackground()
                        }
                    }

                // Runs after every subscription above is registered. Each args kind maps to one
                // queue entry point with its start position or id and its timestamp.
                when (args) {
                    is PlaybackArgs.Videos ->
                        queueController.playVideos(args.videos, args.position, args.timestamp)
                    is PlaybackArgs.Series ->
                        queueController.playSeries(args.series, args.channel, args.episodeId, args.timestamp)
                    is PlaybackArgs.Playlist ->
                        queueController.playPlaylist(args.playlist, args.startPosition, args.timestamp)
                    is PlaybackArgs.Channel ->
                        queueController.playChannel(args.channel, args.startVideoId, args.timestamp)
                    is PlaybackArgs.Episode ->
                        queueController.playEpisode(args.channel, args.episodeId, args.timestamp)
                    // With no args the queue is left as it is, and its current state decides what
                    // is shown.
                    null -> Unit
                }
            }

            /**
             * The error child and its three subscriptions live in content, so the next state
             * change disposes them together.
             */
            private fun showError(state: PlaybackQueueController.State.Error) {
                content += factory.createError(view.createError(), state, state.playingEntity).also { error ->
                    error += error.onShowFunnelScreen.subscribeNoErrors { view.showFunnelScreen() }
                    // The error's BundleArgs are passed straight to the subscriptions screen.
                    error += error.onShowBundlesScreen.subscribeNoErrors(view::showBundlesScreen)
                    error += error.onShowLoginScreen.subscribeNoErrors { openLogin() }
                }
            }

            private fun openLogin() {
                // Login can't be skipped and ignores profile info. Its result comes back with
                // REQUEST_LOGIN and is handled by the activity-result subscription.
                playbackRouter.openLogin(
                    ignoreProfileInfo = true,
                    skippable = false,
                    from = FROM,
                    requestCode = REQUEST_LOGIN
                )
            }

            /**
             * Maps the playing entity to its analytics screen. Movies, episodes, live events and
             * playlist items have their own screen kinds, while plain videos, extras, trailers and
             * live channels all report as a channel video. Episodes also carry the series id and
             * title.
             */
            private fun PlayingVideoEntity.toScreen(): Screen = when (this) {
                is PlayingVideoEntity.Movie ->
                    Screen.Playback.Movie(video.title, video.id.id, channel.id.value)
                is PlayingVideoEntity.Episode ->
                    Screen.Playback.Episode(video.title, video.id.id, channel.id.value, series.id.value, series.title)
                is PlayingVideoEntity.LiveEvent ->
                    Screen.Playback.LiveEvent(video.title, video.id.id, channel.id.value)
                is PlayingVideoEntity.PlaylistItem ->
                    Screen.Playback.PlaylistVideo(video.title, video.id.id, channel.id.value)
                is PlayingVideoEntity.Video ->
                    Screen.Playback.ChannelVideo(video.title, video.id.id, channel.id.value)
                is PlayingVideoEntity.Extra ->
                    Screen.Playback.ChannelVideo(video.title, video.id.id, channel.id.value)
                is PlayingVideoEntity.Trailer ->
                    Screen.Playback.ChannelVideo(video.title, video.id.id, channel.id.value)
                is PlayingVideoEntity.LiveChannel ->
                    Screen.Playback.ChannelVideo(video.title, video.id.id, channel.id.value)
            }
        }
    }
}
