package co.cytero.tvapp.ui.viewmodel.overlay

import io.reactivex.Observable

/**
 * Whether a dialog or another screen part is shown over the current page.
 */
object Overlay {

    interface View {
        val isOverlaid: Observable<Boolean>
    }

    interface ViewModel {
        fun isOverlaid(): Observable<Boolean>
    }
}
