/*
 * Shows a My Library failure state inside a given container and exposes its retry clicks.
 * View.Impl inflates the error layout and attaches it to the root on construction, and destroy
 * removes it again. ViewModel.Impl picks the message, and whether retry is offered, from the error
 * kind. It then registers a dispose action, so disposing the view model is what takes the layout
 * off screen. reload forwards the view's click stream unchanged for the owner to subscribe to.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary

import android.view.ViewGroup
import android.widget.TextView
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The My Library message when nothing can be listed: a network error with a retry button, or an
 * empty library.
 */
object ErrorMyLibrary {

    interface View {
        val reloadClicks: Observable<Unit>

        fun showError(message: Int, canReload: Boolean)
        fun destroy()

        class Impl(private val root: ViewGroup) : View {

            private val container = root.inflate(R.layout.view_my_library_error)
            private val message: TextView = container.find(R.id.error_message)
            private val reload: android.view.View = container.find(R.id.error_reload)

            // A click listener is set for each subscription and removed when that subscription is
            // disposed. Clicks only produce events while someone is subscribed.
            override val reloadClicks: Observable<Unit> = Observable.create { emitter ->
                reload.setOnClickListener { emitter.onNext(Unit) }
                emitter.setCancellable { reload.setOnClickListener(null) }
            }

            init {
                root.addView(container)
            }

            override fun showError(message: Int, canReload: Boolean) {
                this.message.setText(message)
                // With canReload false the retry button is hidden, so reloadClicks gets no clicks
                // for the empty-library case.
                reload.setVisible(canReload)
            }

            override fun destroy() {
                root.removeView(container)
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        val reload: Observable<Unit>

        class Impl(
            view: View,
            error: RootMyLibrary.ViewModel.MyLibraryError
        ) : BaseViewModel(), ViewModel {

            override val reload: Observable<Unit> = view.reloadClicks

            init {
                when (error) {
                    RootMyLibrary.ViewModel.MyLibraryError.Network -> view.showError(R.string.library_load_error, true)
                    RootMyLibrary.ViewModel.MyLibraryError.NoItemFound -> view.showError(R.string.library_no_items_found, false)
                }
                plusAssign(Observables.doOnDispose { view.destroy() })
            }
        }
    }
}
