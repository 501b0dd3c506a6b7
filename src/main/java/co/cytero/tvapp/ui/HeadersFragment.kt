/*
 * Lets extra observers learn when a header row is selected without replacing the one selection
 * listener the base fragment keeps. Each listener set on the fragment is wrapped so that, after it
 * handles a selection, every registered intercept listener is called with the same view holder and
 * row. Intercept listeners are kept until the fragment is destroyed.
 */
package co.cytero.tvapp.ui

import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter

class HeadersFragment : HeadersSupportFragment() {

    private val interceptListeners = mutableSetOf<OnInterceptHeaderViewSelection>()

    /**
     * A null listener is passed on as null, so intercept listeners are only called while a real
     * selection listener is set.
     */
    override fun setOnHeaderViewSelectedListener(listener: OnHeaderViewSelectedListener?) {
        super.setOnHeaderViewSelectedListener(listener?.let {
            HeaderViewSelectedListenerWrapper(it) { vh, row ->
                interceptListeners.forEach { it.onInterceptHeaderViewSelection(vh, row) }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        interceptListeners.clear()
    }

    fun addOnInterceptHeaderViewSelection(listener: OnInterceptHeaderViewSelection) {
        interceptListeners += listener
    }

    fun removeOnInterceptHeaderViewSelection(listener: OnInterceptHeaderViewSelection) {
        interceptListeners -= listener
    }

    fun interface OnInterceptHeaderViewSelection {
        fun onInterceptHeaderViewSelection(viewHolder: RowHeaderPresenter.ViewHolder?, row: Row)
    }

    private class HeaderViewSelectedListenerWrapper(
        private val listener: OnHeaderViewSelectedListener,
        private val onIntercept: (RowHeaderPresenter.ViewHolder, Row) -> Unit
    ) : OnHeaderViewSelectedListener {
        override fun onHeaderSelected(viewHolder: RowHeaderPresenter.ViewHolder, row: Row) {
            listener.onHeaderSelected(viewHolder, row)
            onIntercept(viewHolder, row)
        }
    }
}
