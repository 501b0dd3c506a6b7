package co.cytero.common.patterns

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder

/**
 * Shows one kind of item of a list whose items are T, inside a CompositeDelegateAdapter or an
 * AsyncCompositeDelegateAdapter.
 */
interface DelegateAdapter<T> {

    fun isMatchingType(item: Any): Boolean

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * payloads is empty for a full bind.
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: T, payloads: MutableList<Any>)

    fun onViewRecycled(holder: RecyclerView.ViewHolder)

    /**
     * Inflates layoutRes for each holder and binds items of type I to holders of type VH: a full
     * bind without payloads, a partial one with them. A holder is unbound when it is recycled.
     */
    abstract class BaseListItemDelegateAdapter<I : T, T, VH : BaseViewHolder<I>> : DelegateAdapter<T> {

        abstract val layoutRes: Int

        abstract fun createViewHolder(view: View): RecyclerView.ViewHolder

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            createViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: T, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                (holder as VH).bind(item as I)
            } else {
                (holder as VH).bind(item as I, payloads)
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as VH).unbind()
        }
    }
}

/**
 * Routes each item to the first of adapters that matches its type; the adapter's index is the
 * item's view type.
 */
internal class DelegateAdapters<T>(private val adapters: Array<out DelegateAdapter<T>>) {

    fun getItemViewType(item: T): Int {
        val index = adapters.indexOfFirst { it.isMatchingType(item as Any) }
        check(index >= 0) { "No delegate adapter for $item" }
        return index
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapters[viewType].onCreateViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: T, payloads: List<Any?>) {
        // RecyclerView never puts null into a holder's payloads.
        adapters[holder.itemViewType].onBindViewHolder(holder, item, payloads as MutableList<Any>)
    }

    fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        adapters[holder.itemViewType].onViewRecycled(holder)
    }
}
