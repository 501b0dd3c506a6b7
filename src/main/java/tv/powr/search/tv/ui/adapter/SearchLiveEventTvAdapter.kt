package tv.powr.search.tv.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.core.api.model.Thumbnail
import co.cytero.videoapp.R

import tv.powr.viewdata.VideoViewData

/**
 * Adapter for stream item.
 *
 * @constructor Create Search live event adapter
 */
internal class SearchLiveEventTvAdapter(
    private val onItemClick: (item: VideoViewData.LiveEventViewData) -> Unit,
) : BaseListItemDelegateAdapter<VideoViewData.LiveEventViewData, VideoViewData, SearchLiveEventTvAdapter.ViewHolder>() {
    /**
     * Only live events go to this delegate, and it shares the standard card layout with the video
     * delegate.
     */
    override fun isMatchingType(item: Any): Boolean =
        item is VideoViewData.LiveEventViewData

    override val layoutRes: Int = R.layout.tv_card_standard

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        ViewHolder(view, onItemClick)

    /**
     * Stream item ViewHolder.
     *
     * @param onItemClick Function to handle click action.
     * @constructor Create View holder
     */
    class ViewHolder(
        view: View, private val onItemClick: (item: VideoViewData.LiveEventViewData) -> Unit,
    ) : TVViewHolder<VideoViewData.LiveEventViewData>(view) {
        override fun bind(item: VideoViewData.LiveEventViewData) {
            itemView.setOnClickListener { onItemClick(item) }
            bindTitle(item.title)
            // The cast throws if thumbnail is non-null and not a Thumbnail; null passes through to
            // showThumbnail.
            bindThumbnail(item.thumbnail as Thumbnail?)
            bindLockIcon(item.isLockIconVisible)
        }

        // Each payload of this type is compared with item field by field, and only the views whose
        // field differs are rebound. Other payload types are skipped, and an empty list binds
        // nothing. The click listener takes the new item.
        override fun bind(item: VideoViewData.LiveEventViewData, payloads: List<Any>) {
            itemView.setOnClickListener { onItemClick(item) }
            payloads.filterIsInstance<VideoViewData.LiveEventViewData>()
                .forEach { new ->
                    if (item.title != new.title) {
                        bindTitle(item.title)
                    }
                    if (item.thumbnail != new.thumbnail) {
                        bindThumbnail(item.thumbnail as Thumbnail?)
                    }
                    if (item.isLockIconVisible != new.isLockIconVisible) {
                        bindLockIcon(item.isLockIconVisible)
                    }
                }
        }

        // Drops the listener so a recycled holder stops holding the old item and callback.
        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }
}
