/*
 * Wires up a video playback screen. The view model binds the ad provider and the player to the
 * view, shows the video thumbnail and builds the player controls model. It then routes back
 * presses, activity visibility, sensor orientation, player errors and player type to either the
 * view or the activity holder. Each subscription and the controls model are passed to plusAssign,
 * along with the cleanup that unbinds the ad provider and destroys the view. View.Impl finds the
 * player view and the preview image inside one container, and switches their visibility and
 * height.
 */
package co.cytero.videoapp.ui.viewmodel.playback.widgets

import android.view.ViewGroup
import androidx.media3.common.AdViewProvider
import androidx.media3.ui.PlayerView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Thumbnail
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.OrientationSource
import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.DO_NOTHING
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.view.CyteroImageView
import co.cytero.videoapp.ui.viewmodel.playback.PlaybackViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.controls.PlayerControls
import co.cytero.videoapp.ui.viewmodel.playback.viewData.PlayerErrorViewData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.VideoPlayer

object PlaybackWidget {

	/**
	 * A sensor orientation must stay unchanged for this long before a screen rotation is
	 * requested, so brief swings while the device turns are dropped.
	 */
	private const val SCREEN_ROTATION_DEBOUNCE_MILLIS = 500L

	interface ViewModel : Disposable {

		class Impl(
			playingVideoEntity: PlayingVideoEntity,
			private val view: View,
			activityHolder: ActivityHolder,
			videoPlayer: SwitchVideoPlayer,
			queueController: PlaybackQueueController,
			schedulers: SchedulersSet,
			orientationSource: OrientationSource,
			adViewProvider: BindableAdViewProviderWrapper,
			factory: PlaybackViewModelFactory,
			touchModeState: Observable<Boolean>,
			openLogin: (EmailAuthParameters) -> Unit,
			openInfo: (InfoActivity.Parameters) -> Unit
		) : BaseViewModel(), ViewModel {

			init {
				//init ad provider
				adViewProvider.bind(view.adViewProvider)
				//init player
				view.initPlayer(videoPlayer)
				view.setPreview(playingVideoEntity.video.thumbnail)
				//Observe screen orientation
				val screenOrientation = activityHolder.onConfigurationChange
						.map { it.orientation == ScreenConfiguration.Orientation.Landscape }

				//Destroy video view
				plusAssign(Observables.doOnDispose {
					adViewProvider.unbind()
					view.destroy()
				})

				//controls
				val controlsView = view.provideControlsView()
				// The controls get the same screenOrientation stream, so they and this widget work
				// from the same landscape flag.
				val model = factory.createPlayerControls(
					controlsView,
					playingVideoEntity,
					screenOrientation,
					touchModeState,
					videoPlayer,
					openLogin,
					openInfo
				)
				//Back button
				val backPressed = Observable.merge(
					model.backPressed, activityHolder.systemBackPressed
				).observeOn(schedulers.main)
				// A press of either the controls' back button or the system back button stops all
				// videos in the queue, handled on the main scheduler.
				plusAssign(backPressed.subscribeNoErrors { queueController.stopAllVideos() })

				//hide system ui on controls initialization in landscape mode
				val autoHideModelState = Observable.merge(
					model.hideSystemUi,
					activityHolder.visibilityState.filterTrue {
						it == ActivityHolder.VisibilityState.Visible
					}
				)
				// Each hide request from the controls, and each time the activity becomes Visible,
				// is paired with the current landscape flag. Only landscape hides the system UI.
				val autoHide =
					autoHideModelState.mapToLatestFrom(screenOrientation).observeOn(schedulers.main)
				plusAssign(autoHide.subscribeNoErrors { isLandscape ->
					if (isLandscape) {
						activityHolder.hideSystemUI()
					}
				})

				//orientation correction
				plusAssign(model.orientationChangeRequested
					.mapToLatestFrom(screenOrientation)
					.subscribeNoErrors { isLandscape ->
						if (isLandscape) {
							// The controls toggle the orientation: landscape requests portrait,
							// and portrait requests landscape.
							activityHolder.requestOrientationPortrait()
						} else {
							activityHolder.requestOrientationLandscape()
						}
					})
				// The controls model is registered like the subscriptions, so it goes away
				// together with this view model.
				plusAssign(model)

				// distinctUntilChanged resizes the player only on a real flip. updatePlayer sets
				// the height to MATCH_PARENT in landscape and 0 in portrait.
				val renewPlayerView = screenOrientation.distinctUntilChanged()
					.observeOn(schedulers.main)
				plusAssign(renewPlayerView.subscribeNoErrors(view::updatePlayer))
				//Handle errors
				val handleErrors =
					videoPlayer.state.filter { it is VideoPlayer.State.Error }
						.map { PlayerErrorViewData.General }

				// Every Error state is mapped to General, so each player error shows the same
				// unplayable message.
				plusAssign(handleErrors.subscribeNoErrors { errorData ->
					if (errorData == PlayerErrorViewData.General) {
						view.setError(R.string.playback_failed_unplayble)
					}
				})

				// The player view is shown only for the Local player type. Any other type hides it
				// and shows the preview thumbnail instead.
				plusAssign(videoPlayer.playerType.distinctUntilChanged().observeOn(schedulers.main)
					.subscribeNoErrors { playerType ->
						view.setPlayerEnabled(playerType == SwitchVideoPlayer.PlayerType.Local)
					})

				// Each new sensor orientation is paired with the latest screen landscape flag.
				// skipWhile drops readings that disagree with the current screen mode until the
				// first one agrees. For example, with the screen in landscape, Portrait readings
				// are dropped until LandscapeLeft or LandscapeReverse arrives, and after that
				// every reading passes.
				val settledOrientations =
					orientationSource.orientation.distinctUntilChanged()
						.withLatestFrom(screenOrientation) { orientation: OrientationSource.Orientation, isLandscape: Boolean ->
							orientation to isLandscape
						}
						.skipWhile { (orientation, isLandscape) ->
							if (isLandscape) {
								orientation != OrientationSource.Orientation.LandscapeReverse && orientation != OrientationSource.Orientation.LandscapeLeft
							} else {
								orientation != OrientationSource.Orientation.Portrait && orientation != OrientationSource.Orientation.PortraitReverse
							}
						}
				// After 500 ms without a new settled reading, the matching screen orientation is
				// requested on the main scheduler. Undefined and null request nothing.
				plusAssign(settledOrientations.debounce(SCREEN_ROTATION_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS, schedulers.computation)
					.observeOn(schedulers.main).subscribeNoErrors { (orientation, isLandscape) ->
						when (orientation) {
							null -> Unit
							OrientationSource.Orientation.Portrait -> activityHolder.requestOrientationPortrait()
							OrientationSource.Orientation.PortraitReverse -> activityHolder.requestOrientationReversePortrait()
							OrientationSource.Orientation.LandscapeLeft -> activityHolder.requestOrientationLandscape()
							OrientationSource.Orientation.LandscapeReverse -> activityHolder.requestOrientationReverseLandscape()
							OrientationSource.Orientation.Undefined -> DO_NOTHING
						}
					})


			}

		}

	}

	interface View {
		fun provideControlsView(): PlayerControls.View
		fun setError(message: Int)
		fun initPlayer(player: VideoPlayer)
		fun setPreview(thumbnail: Thumbnail?)
		fun setPlayerEnabled(enable: Boolean)
		fun destroy()
		fun updatePlayer(landscape: Boolean)

		val adViewProvider : AdViewProvider

		/**
		 * Both views are looked up once at construction, so the container must already hold
		 * player_view and video_preview.
		 */
		class Impl(private val container: ViewGroup) : View {
			private var playerView = ViewUtils.find<PlayerView>(container, R.id.player_view)
			private val previewView =
				ViewUtils.find<CyteroImageView>(container, R.id.video_preview)

			override fun initPlayer(player: VideoPlayer) {
				player.bindPlayerView(playerView)
			}

			override fun setPreview(thumbnail: Thumbnail?) {
				previewView.showThumbnail(thumbnail)
			}

			override fun destroy() {
				playerView.setPlayer(null)
			}

			override fun setError(message: Int) {
				playerView.setCustomErrorMessage(container.resources.getString(message))
			}

			/**
			 * enable = true shows the player and hides the preview; enable = false makes the
			 * player invisible and shows the preview.
			 */
			override fun setPlayerEnabled(enable: Boolean) {
				if (enable) {
					ViewUtils.show(playerView)
				} else {
					ViewUtils.setInvisible(playerView)
				}
				ViewUtils.setVisible(previewView, !enable)
			}

            override val adViewProvider: AdViewProvider = playerView as AdViewProvider

            override fun updatePlayer(landscape : Boolean) {
				ViewUtils.layoutParams<ViewGroup.LayoutParams>(playerView) {
                    height = if (landscape) ViewGroup.LayoutParams.MATCH_PARENT else 0
                }
			}

            /**
             * Each call builds a new controls view over the same container.
             */
            override fun provideControlsView(): PlayerControls.View =
				PlayerControls.View.Impl(container)


        }

	}

}
