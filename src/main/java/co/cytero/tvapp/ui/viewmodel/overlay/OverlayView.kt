package co.cytero.tvapp.ui.viewmodel.overlay

import androidx.fragment.app.FragmentManager
import co.cytero.core.util.FragmentHolder
import io.reactivex.Observable

/**
 * Dialogs and pages opened over the browse screen go on the activity's back stack, so the page is
 * overlaid while that stack is not empty. Emits the current state on subscription and every
 * change after it.
 */
class OverlayView(private val fragmentHolder: FragmentHolder) : Overlay.View {

    override val isOverlaid: Observable<Boolean> = Observable.create { emitter ->
        val fragmentManager = fragmentHolder.fragment.requireActivity().supportFragmentManager
        val listener = FragmentManager.OnBackStackChangedListener {
            emitter.onNext(fragmentManager.backStackEntryCount > 0)
        }
        fragmentManager.addOnBackStackChangedListener(listener)
        emitter.setCancellable { fragmentManager.removeOnBackStackChangedListener(listener) }
        emitter.onNext(fragmentManager.backStackEntryCount > 0)
    }
}
