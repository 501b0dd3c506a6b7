/*
 * Delegate for PosterViewData rows in the phone search list. It matches that type, inflates
 * list_item_search_poster_type and builds holders that carry the click callback. Each bind sets
 * every field, so nothing from a recycled row's earlier item remains; unbind removes the click
 * listener.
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
import tv.powr.viewdata.VideoViewData.PosterViewData

/**
 * A movie or series result: poster, title, lock icon and downloaded badge.
 */
internal class SearchPosterAdapter(
    private val onItemClick: (PosterViewData) -> Unit
) : BaseListItemDelegateAdapter<PosterViewData, VideoViewData, SearchPosterAdapter.ViewHolder>() {

    override val layoutRes: Int = R.layout.list_item_search_poster_type

    override fun isMatchingType(item: Any): Boolean = item is PosterViewData

    override fun createViewHolder(view: View): ViewHolder = ViewHolder(view, onItemClick)

    internal class ViewHolder(
        view: View,
        private val onItemClick: (PosterViewData) -> Unit
    ) : BaseViewHolder<PosterViewData>(view) {

        private val title = view.find<TextView>(R.id.item_title)
        private val thumbnailView = view.find<CyteroImageView>(R.id.thumbnail)
        private val downloadedBadge = view.find<View>(R.id.downloadedBadge)
        private val lockIcon = view.find<View>(R.id.lock_icon)

        override fun bind(item: PosterViewData) {
            // A new listener per bind captures the current item.
            itemView.setOnClickListener { onItemClick(item) }
            title.text = item.title
            thumbnailView.showThumbnail(item.thumbnail)
            // Both flags are applied on each bind, true or false, so a recycled row follows the
            // new item.
            downloadedBadge.setVisible(item.isDownloaded)
            lockIcon.setVisible(item.isLockIconVisible)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }
}
