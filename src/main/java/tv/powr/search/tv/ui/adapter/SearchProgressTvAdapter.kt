/*
 * Supplies the loading row for the search list. The delegate adapter claims each
 * VideoViewData.Progress item, inflates tv_list_item_loading_row for it and wraps the view in a
 * ProgressViewHolder, whose bind leaves the row as inflated.
 */
package tv.powr.search.tv.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R

import tv.powr.viewdata.VideoViewData

internal class SearchProgressTvAdapter :
    BaseListItemDelegateAdapter<VideoViewData.Progress, VideoViewData, SearchProgressTvAdapter.ProgressViewHolder>() {
    override val layoutRes = R.layout.tv_list_item_loading_row

    /**
     * Only Progress items match, so this delegate never takes a card item from the same list.
     */
    override fun isMatchingType(item: Any): Boolean =
        item is VideoViewData.Progress

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        ProgressViewHolder(view)

    class ProgressViewHolder(
        view: View,
    ) : BaseViewHolder<VideoViewData.Progress>(view) {
        override fun bind(item: VideoViewData.Progress) {
            // The loading row has no data to bind.
        }
    }
}
