/*
 * Feeds a RecyclerView with a mixed list of EPG header and channel rows, choosing a view holder
 * for each kind of row and sending channel clicks, focus changes and long presses to three
 * subjects that observers subscribe to. Replacing items rebinds the whole list, while changing
 * selectedPosition rebinds only the old and new selected rows. Their selected flag is then
 * reapplied in onBindViewHolder.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R as coreR

import io.reactivex.subjects.PublishSubject

import kotlin.properties.Delegates

class ChannelsEpgAdapter(private val intervalSize: Int) : RecyclerView.Adapter<BaseViewHolder<in EpgViewData>>() {

    companion object {
        private const val HEADER = 0
        private const val CHANNEL = 1
    }

    /**
     * Only assigning a new list notifies, and any assignment rebinds every row, even one equal to
     * the old list.
     */
    var items by Delegates.observable(listOf<EpgViewData>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Rebinds the old and new row, e.g. moving from 3 to 5 refreshes rows 3 and 5; setting the
     * same value refreshes that row twice.
     */
    var selectedPosition by Delegates.observable(0) { _, oldValue, newValue ->
        notifyItemChanged(oldValue)
        notifyItemChanged(newValue)
    }

    val onItemClicked = PublishSubject.create<EpgViewData.Channel>()
    val onItemFocused = PublishSubject.create<EpgViewData.Channel>()
    val onLongClicked = PublishSubject.create<EpgViewData.Channel>()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EpgViewData> {
        return LayoutInflater.from(parent.context).run {
            // Header rows get a plain holder, and every other view type falls through to the
            // channel holder wired to the subjects.
            if (viewType == HEADER) {
                val view = inflate(coreR.layout.tv_epg_header, parent, false)
                HeaderViewHolder(view) as BaseViewHolder<EpgViewData>
            } else {
                val view = inflate(coreR.layout.tv_epg_channel, parent, false)
                // After emitting, the long-press callback returns true so the press counts as
                // handled.
                ChannelViewHolder(
                    view = view,
                    intervalSize = intervalSize,
                    onClick = { onItemClicked.onNext(it) },
                    onFocus = { onItemFocused.onNext(it) },
                    onLongClick = {
                        onLongClicked.onNext(it)
                        true
                    }
                ) as BaseViewHolder<EpgViewData>
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in EpgViewData>, position: Int) {
        // Only channel rows get the selected flag, so a header at selectedPosition never shows as
        // selected.
        if (items[position] is EpgViewData.Channel) {
            holder.itemView.isSelected = selectedPosition == position
        }
        holder.bind(items[position])
    }

    override fun onViewRecycled(holder: BaseViewHolder<in EpgViewData>) {
        // Lets the holder release its bound state before the view goes back to the pool for reuse.
        holder.unbind()
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is EpgViewData.Header -> HEADER
            is EpgViewData.Channel -> CHANNEL
        }
    }
}
