package tv.powr.search.tv.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.videoapp.R

import tv.powr.viewdata.VideoViewData

/**
 * Adapter for video item.
 *
 * @constructor Create Search video adapter
 */
internal class SearchVideoTvAdapter(
    private val onItemClick: (item: VideoViewData.ThumbnailViewData) -> Unit,
) : BaseListItemDelegateAdapter<VideoViewData.ThumbnailViewData, VideoViewData, SearchVideoTvAdapter.ViewHolder>() {
    /**
     * Only thumbnail items go to this delegate, and it shares the standard card layout with the
     * live event delegate.
     */
    override fun isMatchingType(item: Any): Boolean =
        item is VideoViewData.ThumbnailViewData

    override val layoutRes: Int = R.layout.tv_card_standard

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        ViewHolder(view, onItemClick)

    /**
     * Video item ViewHolder.
     *
     * @param onItemClick Function to handle click action.
     * @constructor Create View holder
     */
    class ViewHolder(
        view: View, private val onItemClick: (item: VideoViewData.ThumbnailViewData) -> Unit,
    ) : TVViewHolder<VideoViewData.ThumbnailViewData>(view) {
        override fun bind(item: VideoViewData.ThumbnailViewData) {
            itemView.setOnClickListener { onItemClick(item) }
            bindTitle(item.title)
            bindThumbnail(item.thumbnail)
            bindLockIcon(item.isLockIconVisible)
        }

        // Only fields that differ between item and a payload of this type are rebound. Other
        // payload types are ignored, and an empty list binds nothing. The click listener takes the
        // new item.
        override fun bind(item: VideoViewData.ThumbnailViewData, payloads: List<Any>) {
            itemView.setOnClickListener { onItemClick(item) }
            payloads.filterIsInstance<VideoViewData.ThumbnailViewData>()
                .forEach { new ->
                    if (item.title != new.title) {
                        bindTitle(item.title)
                    }
                    if (item.thumbnail != new.thumbnail) {
                        bindThumbnail(item.thumbnail)
                    }
                    if (item.isLockIconVisible != new.isLockIconVisible) {
                        bindLockIcon(item.isLockIconVisible)
                    }
                }
        }

        // Drops the listener so a recycled holder stops referencing the old item and callback.
        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }
}
