/*
 * Shows an error layout in the controls container and hides the progress bar found under the root.
 * The view model owns the view, and disposing the view model calls view.destroy, which removes the
 * inflated layout again.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.view.ViewGroup
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroTimeBar
import io.reactivex.disposables.Disposable

object ErrorPlayerControls {

    interface View {
        fun destroy()

        class Impl(
                root: ViewGroup,
                private val controlsContainer: ViewGroup) : View {

            private val controlsView = controlsContainer
                    .inflate(R.layout.view_playback_exo_player_controls_error)
                    .also { controlsContainer.addView(it) }

            private val timeBar: CyteroTimeBar = root
                    .find<CyteroTimeBar>(R.id.playback_control_progress)
                    .also {
                        // Nothing in this file shows the time bar again, so another controls view
                        // has to make it visible.
                        it.setVisible(false)
                    }

            override fun destroy() {
                controlsContainer.removeView(controlsView)
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {

        class Impl(
                private val view: View) : BaseViewModel(), ViewModel {

            init {
                // The error layout stays attached until this view model is disposed.
                this += Observables.doOnDispose { view.destroy() }
            }
        }
    }
}
