/*
 * Turns rewind and forward button clicks into player seeks of a fixed 15 seconds. View.Impl shows
 * both buttons when it is built and hides them in destroy. ViewModel.Impl sets the buttons'
 * content descriptions, maps each click to a signed offset and pairs it with the player's latest
 * progress. It then clamps the target and calls seekTo. Disposing the view model runs
 * view.destroy, which hides the buttons.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import co.cytero.core.data.platform.StringResources
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.show
import co.cytero.videoapp.R
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.videoplayer.VideoPlayer

object PlayerControlsRewindForward {

  /**
   * Must stay equal to SEEK_BY_SECONDS times 1000: the descriptions quote the seconds value, while
   * seeking uses this one.
   */
  private const val SEEK_BY_MILLIS = 15000L
  private const val SEEK_BY_SECONDS = 15

  interface View {
    val onRewindClicked: Observable<Unit>
    val onForwardClicked: Observable<Unit>

    fun setRewindButtonDescription(description: String)
    fun setForwardButtonDescription(description: String)

    fun destroy()

    class Impl(view: android.view.View) : View {
      private val rewindButton: android.view.View = view.find(R.id.playback_control_rew)
      private val forwardButton: android.view.View = view.find(R.id.playback_control_ffwd)

      override val onRewindClicked = rewindButton.clicks()
      override val onForwardClicked = forwardButton.clicks()

      init {
        rewindButton.show()
        forwardButton.show()
      }

      override fun setRewindButtonDescription(description: String) {
        rewindButton.contentDescription = description
      }

      override fun setForwardButtonDescription(description: String) {
        forwardButton.contentDescription = description
      }

      override fun destroy() {
        rewindButton.hide()
        forwardButton.hide()
      }
    }
  }

  interface ViewModel : Disposable {
    class Impl(
        view: View,
        stringResources: StringResources,
        videoPlayer: VideoPlayer
    ) : BaseViewModel(), ViewModel {

      init {
        view.setForwardButtonDescription(stringResources.getString(R.string.hint_forward, SEEK_BY_SECONDS))
        view.setRewindButtonDescription(stringResources.getString(R.string.hint_rewind, SEEK_BY_SECONDS))

        // Ties the buttons' lifetime to this view model, so disposing it hides them.
        plusAssign(Observables.doOnDispose(view::destroy))
        // Clicks that arrive before contentProgress has emitted are dropped by withLatestFrom. For
        // example, rewind at 10000 of 60000 gives -5000, clamped to 0, and forward at 50000 gives
        // 65000, clamped to 60000.
        plusAssign(
            Observable.merge(
                view.onRewindClicked.map { -SEEK_BY_MILLIS },
                view.onForwardClicked.map { SEEK_BY_MILLIS }
            ).withLatestFrom(videoPlayer.contentProgress) { rewindBy, videoProgress ->
              // Clamp the target position to the playable range
              when (val desiredProgress = videoProgress.progress + rewindBy) {
                in 0..videoProgress.duration -> desiredProgress
                else -> if (desiredProgress < 0) 0L else videoProgress.duration
              }
            }
                .subscribeNoErrors(videoPlayer::seekTo)
        )
      }
    }

  }
}
