/*
 * Supplies the fullscreen EPG list with header and channel rows, inflating a fullscreen layout for
 * each kind of row and pushing channel clicks and long presses into two subjects. Assigning items
 * rebinds everything. Changing selectedPosition rebinds only the previous and new rows, and
 * binding sets their selected flag if they are channels.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.cytero.extenstions.inflate
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R as coreR

import io.reactivex.subjects.PublishSubject

import kotlin.properties.Delegates

class ChannelsFullscreenAdapter : RecyclerView.Adapter<BaseViewHolder<in EpgViewData>>() {

    companion object {
        private const val HEADER = 0
        private const val CHANNEL = 1
    }

    /**
     * Only assigning a new list triggers the full rebind, since the setter is the sole notifier.
     */
    var items by Delegates.observable(listOf<EpgViewData>()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Each change refreshes two rows, e.g. going from 0 to 2 rebinds rows 0 and 2.
     */
    var selectedPosition by Delegates.observable(0) { _, oldValue, newValue ->
        notifyItemChanged(oldValue)
        notifyItemChanged(newValue)
    }

    val onItemClicked = PublishSubject.create<EpgViewData.Channel>()
    val onLongClicked = PublishSubject.create<EpgViewData.Channel>()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EpgViewData> {
        // Any view type other than HEADER builds a channel holder, whose long-press lambda returns
        // true to mark the press as consumed.
        return when(viewType) {
            HEADER -> HeaderFullscreenViewHolder(parent.inflate(coreR.layout.tv_epg_fullscreen_header)) as BaseViewHolder<EpgViewData>
            else -> ChannelFullscreenViewHolder(
                view = parent.inflate(coreR.layout.tv_epg_card_fullscreen),
                onClick = { onItemClicked.onNext(it) },
                onLongClick = {
                    onLongClicked.onNext(it)
                    true
                }
            ) as BaseViewHolder<EpgViewData>
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in EpgViewData>, position: Int) {
        with(items[position]) {
            // Headers are never marked selected here, so only channel views reflect
            // selectedPosition.
            if(this is EpgViewData.Channel) {
                holder.itemView.isSelected = selectedPosition == position
            }
            holder.bind(this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is EpgViewData.Header -> HEADER
            is EpgViewData.Channel -> CHANNEL
        }
    }

    /**
     * Row count follows the current items list directly, so it changes only when items is
     * reassigned.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
