/*
 * Lets several observers receive the browse fragment's header transition events, which the base
 * fragment delivers to a single listener. A composite is installed once the view exists, and
 * callers register through addTransitionListener and removeTransitionListener. Registrations are
 * dropped when the view is destroyed, so they must be made again for a new view.
 */
package co.cytero.tvapp.ui

import android.os.Bundle
import android.view.View
import androidx.leanback.app.BrowseSupportFragment

open class BaseBrowseSupportFragment : BrowseSupportFragment() {

    private val transitionListener = CompositeTransitionListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        setBrowseTransitionListener(transitionListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        transitionListener.clear()
    }

    @Deprecated("Do not use, several fragments may want to observe transitions",
        ReplaceWith("BaseBrowseSupportFragment.addTransitionListener"))
    /**
     * Only a CompositeTransitionListener gets through to the base class; any other value,
     * including null, is ignored, so subclasses cannot replace the composite.
     */
    final override fun setBrowseTransitionListener(listener: BrowseTransitionListener?) {
        if (listener is CompositeTransitionListener) {
            super.setBrowseTransitionListener(listener)
        }
    }

    fun addTransitionListener(listener: BrowseTransitionListener) {
        transitionListener.addListener(listener)
    }

    fun removeTransitionListener(listener: BrowseTransitionListener) {
        transitionListener.removeListener(listener)
    }

    class CompositeTransitionListener : BrowseTransitionListener() {
        /**
         * A list, so adding the same listener twice calls it twice and one removal drops only one
         * entry; callbacks run in the order listeners were added.
         */
        private val listeners: MutableList<BrowseTransitionListener> = mutableListOf()

        override fun onHeadersTransitionStart(withHeaders: Boolean) {
            listeners.forEach { listener -> listener.onHeadersTransitionStart(withHeaders) }
        }

        override fun onHeadersTransitionStop(withHeaders: Boolean) {
            listeners.forEach { listener -> listener.onHeadersTransitionStop(withHeaders) }
        }

        fun addListener(browseTransitionListener: BrowseTransitionListener) {
            listeners += browseTransitionListener
        }

        fun removeListener(browseTransitionListener: BrowseTransitionListener) {
            listeners -= browseTransitionListener
        }

        fun clear() {
            listeners.clear()
        }
    }
}
