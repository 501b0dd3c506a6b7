/*
 * Backs a leanback rows screen with one ListRow per SectionViewData, each row wrapping an
 * ArrayObjectAdapter of thumbnails that is reused across updates by section id. setItems either
 * rebuilds everything and sends one full change notice, or diffs old and new section lists with
 * DiffUtil, dispatches the result to this adapter as its own ListUpdateCallback, and only then
 * rebuilds the rows. The callbacks turn removals into dropping cached row adapters and changes
 * into re-diffing a row's thumbnails. items and listRows share indices, and adapters is keyed by
 * section id.
 */
package co.cytero.tvapp.ui.liveSchedule.adapter

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import co.cytero.tvapp.models.ThumbnailListRow
import co.cytero.tvapp.presenters.thumbnail.ThumbnailPresenterSelector
import co.cytero.tvapp.ui.liveSchedule.ThumbnailViewDataDiffCallback

import tv.powr.core.ui.adapters.SectionViewData
import tv.powr.core.ui.adapters.ThumbnailViewData

class ThumbnailListRowAdapter(presenterSelector: PresenterSelector): ObjectAdapter(presenterSelector), ListUpdateCallback {

    private val items: MutableList<SectionViewData> = mutableListOf()
    private val listRows: MutableList<ListRow> = mutableListOf()
    /**
     * Row adapters keyed by section id; entries leave this map only in onRemoved, so the no-diff
     * path keeps adapters of sections that disappeared.
     */
    private val adapters: MutableMap<Long, ArrayObjectAdapter> = mutableMapOf()

    override fun size() = listRows.size

    override fun get(position: Int): ListRow = listRows[position]

    @Suppress("NAME_SHADOWING")
    fun setItems(
        itemList: List<SectionViewData>,
        diffCallback: DiffUtil.ItemCallback<SectionViewData>?,
        showContextMenu: (ThumbnailViewData) -> Unit
    ) {
        // Without a section-level callback the rows are rebuilt and observers get a single
        // notifyChanged; the return leaves setItems itself, so the diff path below never runs.
        val diffCallback = diffCallback ?: run {
            setItems(itemList, showContextMenu)
            notifyChanged()
            return
        }

        // items still holds the previous list here, so this must run before the private setItems
        // replaces it.
        val diffResult = DiffUtil.calculateDiff(DiffUtilCallback(diffCallback, items, itemList))

        // Runs before the rows are rebuilt: DiffUtil dispatches from the end of the list, so each
        // reported position indexes the old listRows and items that the callbacks below read.
        diffResult.dispatchUpdatesTo(this)

        setItems(itemList, showContextMenu)
    }

    private fun setItems(itemList: List<SectionViewData>, showContextMenu: (ThumbnailViewData) -> Unit) {
        items.clear()
        items.addAll(itemList)

        createRows(showContextMenu)
    }

    private fun createRows(showContextMenu: (ThumbnailViewData) -> Unit) {
        listRows.clear()
        listRows.addAll(items.map {
            val header = HeaderItem(it.id, it.title)
            // A section id seen before keeps its adapter and only gets a diffed update, while a
            // new id gets a fresh adapter whose presenter selector captures the current
            // showContextMenu; reused adapters keep the lambda they were created with.
            val ad = adapters.getOrPut(it.id) { ArrayObjectAdapter(ThumbnailPresenterSelector(showContextMenu)) }
            ad.setItems(it.items, ThumbnailViewDataDiffCallback)
            ThumbnailListRow(header, ad, it)
        })
    }

    override fun onInserted(position: Int, count: Int) {
        notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        // Drops the cached adapters of the removed sections, read from the old listRows; for
        // example position 2 and count 2 remove the adapters of rows 2 and 3.
        repeat(count) { removeItem(position + it) }
        notifyItemRangeRemoved(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Changes are not forwarded to observers as range notices; each changed section's thumbnail
     * adapter is updated in place instead, and the payload is ignored.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        repeat(count) {
            changedItem(position + it)
        }
    }

    private fun removeItem(position: Int) {
        adapters.remove(listRows[position].id)
    }

    private fun changedItem(position: Int) {
        val row = listRows[position]
        val ad = items[position]

        adapters[row.id]?.setItems(ad.items, ThumbnailViewDataDiffCallback)
    }

    /**
     * Bridges a per-item DiffUtil.ItemCallback to the position-based DiffUtil.Callback that
     * calculateDiff needs, by indexing into the two captured lists.
     */
    private class DiffUtilCallback(
        private val diffCallback: DiffUtil.ItemCallback<SectionViewData>,
        private val oldItems: List<SectionViewData>,
        private val newItems: List<SectionViewData>
    ): DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return diffCallback.areItemsTheSame(
                oldItems[oldItemPosition],
                newItems[newItemPosition]
            )
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return diffCallback.areContentsTheSame(
                oldItems[oldItemPosition],
                newItems[newItemPosition]
            )
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return diffCallback.getChangePayload(
                oldItems[oldItemPosition],
                newItems[newItemPosition]
            )
        }
    }
}
