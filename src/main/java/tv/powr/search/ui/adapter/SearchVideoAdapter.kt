/*
 * Shows ThumbnailViewData search results as list rows and passes taps to the given callback. The
 * delegate claims items by type and builds a ViewHolder for each inflated row. The holder looks up
 * its four views once. bind then either fills them all, or redraws only the fields that differ
 * from ThumbnailViewData payloads. The click listener is set on every bind and cleared on unbind.
 */
package tv.powr.search.ui.adapter

import android.view.View
import android.widget.TextView

import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

import tv.powr.viewdata.VideoViewData
import tv.powr.viewdata.VideoViewData.ThumbnailViewData

internal class SearchVideoAdapter(
        private val onItemClick: (ThumbnailViewData) -> (Unit)
): BaseListItemDelegateAdapter<ThumbnailViewData, VideoViewData, SearchVideoAdapter.ViewHolder>() {

    override val layoutRes: Int = R.layout.list_item_search_video_type

    override fun isMatchingType(item: Any): Boolean = item is ThumbnailViewData

    override fun createViewHolder(view: View): ViewHolder = ViewHolder(view, onItemClick)

    internal class ViewHolder(
            view: View,
            private val onItemClick: (ThumbnailViewData) -> (Unit)
    ): BaseViewHolder<ThumbnailViewData>(view) {

        private val title = view.find<TextView>(R.id.item_title)
        private val thumbnailView = view.find<CyteroImageView>(R.id.thumbnail)
        private val downloadedBadge = view.find<View>(R.id.downloadedBadge)
        private val lockIcon = view.find<View>(R.id.lock_icon)

        override fun bind(item: ThumbnailViewData) {
            // The listener is reset on each bind so a recycled row reports the item it now shows,
            // not an earlier one.
            itemView.setOnClickListener { onItemClick(item) }
            bindTitle(item)
            bindThumbnail(item)
            bindDownloadBadge(item)
            bindLockIcon(item)
        }

        override fun bind(item: ThumbnailViewData, payloads: List<Any>) {
            itemView.setOnClickListener { onItemClick(item) }
            // Payloads of other types are ignored, and an empty list rebinds only the listener. A
            // field is redrawn only when it differs between the bound item and a payload; for
            // example, a changed isDownloaded toggles just the badge.
            payloads.filterIsInstance<ThumbnailViewData>().forEach {
                if (item.isDownloaded != it.isDownloaded) bindDownloadBadge(item)
                if (item.title != it.title) bindTitle(item)
                if (item.thumbnail != it.thumbnail) bindThumbnail(item)
                if (item.isLockIconVisible != it.isLockIconVisible) bindLockIcon(item)
            }
        }

        override fun unbind() {
            // Clearing the listener drops the lambda that holds the last bound item.
            itemView.setOnClickListener(null)
        }

        private fun bindTitle(item: ThumbnailViewData) {
            title.text = item.title
        }

        private fun bindDownloadBadge(item: ThumbnailViewData) {
            downloadedBadge.setVisible(item.isDownloaded)
        }

        private fun bindLockIcon(item: ThumbnailViewData) {
            lockIcon.setVisible(item.isLockIconVisible)
        }

        private fun bindThumbnail(item: ThumbnailViewData) {
            thumbnailView.showThumbnail(item.thumbnail)
        }
    }
}
