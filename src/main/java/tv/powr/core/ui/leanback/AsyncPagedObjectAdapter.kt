/*
 * Wraps an AsyncObjectAdapter, mirroring its size, items and change notifications, and calls
 * onLoadMore whenever a position near the end is read. As rows near the end are fetched for
 * display, this requests the next page. The caller adds the loaded items by submitting a longer
 * list through submitList, which goes straight to the delegate.
 */
package tv.powr.core.ui.leanback

import androidx.leanback.widget.ObjectAdapter
import androidx.recyclerview.widget.DiffUtil

class AsyncPagedObjectAdapter<T: Any>(
    private val delegate: AsyncObjectAdapter<T>,
    private val prefetchCount: Int = 5,
    private val onLoadMore: () -> Unit = {}
) : ObjectAdapter() {

    constructor(
        diffUtil: DiffUtil.ItemCallback<T>,
        prefetchCount: Int = 5,
        onLoadMore: () -> Unit = {}
    ) : this(AsyncObjectAdapter<T>(diffUtil), prefetchCount, onLoadMore)

    init {
        // Observers listen to this adapter rather than the delegate, so each delegate notification
        // is raised again here.
        delegate.registerObserver(object : ObjectAdapter.DataObserver() {
            override fun onChanged() {
                this@AsyncPagedObjectAdapter.notifyChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                this@AsyncPagedObjectAdapter.notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                this@AsyncPagedObjectAdapter.notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                this@AsyncPagedObjectAdapter.notifyItemRangeRemoved(positionStart, itemCount)
            }
        })
    }

    override fun size(): Int {
        return delegate.size()
    }

    override fun get(position: Int): Any {
        // With size 20 and prefetchCount 5, reading position 14 gives 20-1-14=5 and calls
        // onLoadMore, while position 13 gives 6 and does not. Every read in that range calls it
        // again, so onLoadMore must tolerate repeat calls.
        val item = delegate.get(position)
        // Ask for more items once the requested position is within prefetchCount of the end
        if ((size() - 1 - position) <= prefetchCount) {
            onLoadMore()
        }
        return item
    }

    fun submitList(list: List<T>?, commit: Runnable? = null) {
        delegate.submitList(list, commit)
    }
}
