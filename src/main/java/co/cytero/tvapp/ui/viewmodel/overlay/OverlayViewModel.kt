/*
 * Passes on the view's overlay state, dropping repeats of one value.
 */
package co.cytero.tvapp.ui.viewmodel.overlay

import io.reactivex.Observable

class OverlayViewModel(private val view: Overlay.View) : Overlay.ViewModel {

    override fun isOverlaid(): Observable<Boolean> = view.isOverlaid.distinctUntilChanged()
}
