package co.cytero.tvapp.ui.viewmodel.overlay

import androidx.fragment.app.FragmentManager
import co.cytero.core.util.FragmentHolder
import io.reactivex.Observable

/**
 * Dialogs and pages opened over the browse screen go on the activity's back stack, so the page is
 * overlaid while that stack holds any entry but leanback's own for hidden headers (then the page has
 * the screen). Emits the current state on subscription and every change after it.
 */
class OverlayView(private val fragmentHolder: FragmentHolder) : Overlay.View {

    override val isOverlaid: Observable<Boolean> = Observable.create { emitter ->
        val fragmentManager = fragmentHolder.fragment.requireActivity().supportFragmentManager
        val listener = FragmentManager.OnBackStackChangedListener {
            emitter.onNext(fragmentManager.isOverlaid())
        }
        fragmentManager.addOnBackStackChangedListener(listener)
        emitter.setCancellable { fragmentManager.removeOnBackStackChangedListener(listener) }
        emitter.onNext(fragmentManager.isOverlaid())
    }

    private fun FragmentManager.isOverlaid() = (0 until backStackEntryCount)
        .any { getBackStackEntryAt(it).name?.startsWith(HEADERS_BACK_STACK) != true }

    private companion object {
        /** BrowseSupportFragment names its headers entry with this prefix. */
        const val HEADERS_BACK_STACK = "lbHeadersBackStack_"
    }
}
