/*
 * Two RecyclerView adapters that pass every view-type, create, bind and recycle call to a shared
 * DelegateAdapters router, so each item is drawn by the first delegate that matches it. The plain
 * adapter keeps its own list and redraws everything on setItems. The async one gets items from
 * ListAdapter, which compares each submitted list with the shown one. The view type is the
 * delegate's index, so the order of the delegates passed in matters: the earlier one wins when two
 * match, and reordering them changes every view type.
 */
package co.cytero.common.patterns

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of mixed items, each shown by the delegate adapter that matches it. setItems replaces the
 * whole list at once.
 */
open class CompositeDelegateAdapter<T>(
    vararg adapters: DelegateAdapter<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates = DelegateAdapters(adapters)
    private var items: List<T> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<T>) {
        this.items = items
        // Rebinds every visible holder and plays no change animations, even when only one item
        // changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Throws IllegalStateException when no delegate matches the item, so every kind of item in the
     * list needs a delegate.
     */
    override fun getItemViewType(position: Int): Int = delegates.getItemViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.onCreateViewHolder(parent, viewType)

    /**
     * A full bind goes through the payload overload with an empty list, which
     * BaseListItemDelegateAdapter treats as a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) =
        delegates.onBindViewHolder(holder, items[position], payloads)

    /**
     * The holder's itemViewType finds the delegate that created it, so that same delegate unbinds
     * it.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = delegates.onViewRecycled(holder)
}

/**
 * Like CompositeDelegateAdapter, but submitList diffs the new list against the shown one with
 * diffCallback off the main thread, so only changed items are rebound.
 */
open class AsyncCompositeDelegateAdapter<T : Any>(
    diffCallback: DiffUtil.ItemCallback<T>,
    vararg adapters: DelegateAdapter<T>
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    private val delegates = DelegateAdapters(adapters)

    override fun getItemViewType(position: Int): Int = delegates.getItemViewType(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) =
        delegates.onBindViewHolder(holder, getItem(position), payloads)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = delegates.onViewRecycled(holder)
}
