/*
 * Delegate for the VideoViewData.Progress row. It matches that type and inflates
 * list_item_loading_row.
 */
package tv.powr.search.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import tv.powr.viewdata.VideoViewData

/**
 * The row that stands for the next page while it loads.
 */
internal class SearchProgressAdapter :
    BaseListItemDelegateAdapter<VideoViewData.Progress, VideoViewData, SearchProgressAdapter.ProgressViewHolder>() {

    override val layoutRes: Int = R.layout.list_item_loading_row

    override fun isMatchingType(item: Any): Boolean = item is VideoViewData.Progress

    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ProgressViewHolder(view)

    class ProgressViewHolder(view: View) : BaseViewHolder<VideoViewData.Progress>(view) {
        // Nothing to bind: the row shows the same loading layout whatever the item.
        override fun bind(item: VideoViewData.Progress) {
        }
    }
}
