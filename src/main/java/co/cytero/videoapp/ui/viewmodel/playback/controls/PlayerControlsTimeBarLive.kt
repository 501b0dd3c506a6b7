/*
 * Shows a live indicator in place of the time bar. Building the view hides the progress bar and
 * shows the live label, and disposing the view model hides both.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.findNullable
import co.cytero.extenstions.hide
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.show
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroTimeBar
import io.reactivex.disposables.Disposable

object PlayerControlsTimeBarLive {

    interface ViewModel : Disposable {

        class Impl constructor(
                view: View
        ) : BaseViewModel(), PlayerControlsTimeBarLive.ViewModel {

            init {
                // The view model holds no streams, so its only job is to call destroy when it is
                // disposed.
                this += Observables.doOnDispose { view.destroy() }
            }
        }
    }

    interface View {

        class Impl(view: android.view.View, private val progressView: CyteroTimeBar) : PlayerControlsTimeBarLive.View {

            /**
             * Is null when the layout has no such view, and every use goes through a safe call, so
             * the label is then skipped.
             */
            private val liveLabel: android.view.View? = view.findNullable<android.view.View>(R.id.live_event_indicator)

            init {
                progressView.hide()
                liveLabel?.show()
            }

            override fun destroy() {
                progressView.hide()
                liveLabel?.hide()
            }
        }

        fun destroy()
    }
}
