/*
 * Adapts AsyncListDiffer to a Leanback ObjectAdapter. Submitted lists are diffed off the main
 * thread, and each resulting insert, remove, move or change is passed on as the matching
 * ObjectAdapter notification. size and get read the differ's current list, so they reflect a
 * submission only after its diff has been applied.
 */
package tv.powr.core.ui.leanback

import androidx.leanback.widget.ObjectAdapter
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

class AsyncObjectAdapter<T: Any>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ObjectAdapter() {

    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        // The payload is passed through, so a change payload from the item callback reaches
        // observers.
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            notifyItemRangeChanged(position, count, payload)
        }
    }

    private val differ = AsyncListDiffer<T>(
        listUpdateCallback,
        AsyncDifferConfig.Builder<T>(diffCallback).build()
    )

    override fun size(): Int {
        return differ.currentList.size
    }

    override fun get(position: Int): Any {
        return differ.currentList[position]
    }

    /**
     * commit runs once the new list is in place, and a null list empties the adapter.
     */
    @JvmOverloads
    fun submitList(list: List<T>?, commit: Runnable? = null) {
        differ.submitList(list, commit)
    }

}
