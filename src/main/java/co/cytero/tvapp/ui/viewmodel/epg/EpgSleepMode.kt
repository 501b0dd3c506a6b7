/*
 * Keeps the player screen awake only while the video is fullscreen and playing. The view model
 * combines the two boolean sources and passes the result to the view on the main scheduler. The
 * view applies it to keepScreenOn on the player view from the layout.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import androidx.media3.ui.PlayerView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

object EpgSleepMode {
	interface ViewModel : Disposable {
		class Impl(
			view: EpgSleepMode.View,
			schedulers: SchedulersSet,
			isFullscreenSource: Observable<Boolean>,
			isPlaybackActiveSource: Observable<Boolean>) : BaseViewModel(), EpgSleepMode.ViewModel {
			init {
				// Clears the flag on dispose, so the screen does not stay awake after the view
				// model is gone.
				this += Observables.doOnDispose { view.setKeepScreenOn(false) }

				// combineLatest emits only after both sources have emitted once; fullscreen true
				// with playback false gives false, and unchanged results are skipped.
				this += Observable.combineLatest(isFullscreenSource, isPlaybackActiveSource,
					BiFunction<Boolean, Boolean, Boolean> { isFullscreen, isPlaybackActive ->
						isFullscreen && isPlaybackActive
					})
					.distinctUntilChanged()
					.observeOn(schedulers.main)
					.subscribeNoErrors { keepScreenOn -> view.setKeepScreenOn(keepScreenOn) }
			}
		}
	}

	interface View {
		class Impl(view: android.view.View) : View {
			/**
			 * The player view is looked up once, when the view is constructed.
			 */
			private val playerView = view.find<PlayerView>(R.id.player)

			override fun setKeepScreenOn(keepScreenOn: Boolean) {
				playerView.keepScreenOn = keepScreenOn
			}
		}

		fun setKeepScreenOn(keepScreenOn: Boolean)
	}
}
