/*
 * Shows the My Library progress view for as long as the view model lives. Construction makes it
 * visible and the registered dispose action hides it again, so the owner shows loading by creating
 * the view model and ends it by disposing it.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary

import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.setVisible
import io.reactivex.disposables.Disposable

/**
 * The My Library progress indicator, shown while its view model lives.
 */
object LoadingMyLibrary {

    interface View {
        fun setVisible(visible: Boolean)

        class Impl(private val progress: android.view.View) : View {
            override fun setVisible(visible: Boolean) {
                progress.setVisible(visible)
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {

        class Impl(view: View) : BaseViewModel(), ViewModel {
            init {
                view.setVisible(true)
                plusAssign(Observables.doOnDispose { view.setVisible(false) })
            }
        }
    }
}
