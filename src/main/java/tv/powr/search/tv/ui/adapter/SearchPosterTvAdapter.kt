package tv.powr.search.tv.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.videoapp.R

import tv.powr.viewdata.VideoViewData

/**
 * Adapter for poster item.
 *
 * @constructor Create Search poster adapter
 */
internal class SearchPosterTvAdapter(
    private val onItemClick: (item: VideoViewData.PosterViewData) -> Unit,
) : BaseListItemDelegateAdapter<VideoViewData.PosterViewData, VideoViewData, SearchPosterTvAdapter.ViewHolder>() {
    override fun isMatchingType(item: Any): Boolean =
        item is VideoViewData.PosterViewData

    /**
     * Posters use their own card layout, which must still contain the title, thumbnail and lock
     * icon views that TVViewHolder looks up.
     */
    override val layoutRes: Int = R.layout.tv_card_poster

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        ViewHolder(view, onItemClick)

    /**
     * Poster item ViewHolder.
     *
     * @param onItemClick Function to handle click action.
     * @constructor Create View holder
     */
    class ViewHolder(
        view: View, private val onItemClick: (item: VideoViewData.PosterViewData) -> Unit,
    ) : TVViewHolder<VideoViewData.PosterViewData>(view) {
        override fun bind(item: VideoViewData.PosterViewData) {
            itemView.setOnClickListener { onItemClick(item) }
            bindTitle(item.title)
            bindThumbnail(item.thumbnail)
            bindLockIcon(item.isLockIconVisible)
        }

        // Only fields that differ between item and a poster payload are rebound. Payloads of other
        // types are ignored, and an empty list changes nothing. The click listener takes the new
        // item.
        override fun bind(item: VideoViewData.PosterViewData, payloads: List<Any>) {
            itemView.setOnClickListener { onItemClick(item) }
            payloads.filterIsInstance<VideoViewData.PosterViewData>()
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

        // Clears the click listener so a recycled holder no longer references the previous poster.
        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }
}
