/*
 * Delegate for LiveEventViewData rows in the phone search list. It matches that type and gives
 * each holder the click callback. bind fills the title, picture, lock icon and start text, and
 * unbind removes the click listener.
 */
package tv.powr.search.ui.adapter

import android.view.View
import android.widget.TextView
import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.core.api.model.Thumbnail
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView
import tv.powr.viewdata.VideoViewData
import tv.powr.viewdata.VideoViewData.LiveEventViewData

/**
 * A live event result: picture, title, lock icon and when it is on (a date, live now, or ended).
 */
internal class SearchLiveEventAdapter(
    private val onItemClick: (LiveEventViewData) -> Unit
) : BaseListItemDelegateAdapter<LiveEventViewData, VideoViewData, SearchLiveEventAdapter.ViewHolder>() {

    override val layoutRes: Int = R.layout.list_item_search_live_event_type

    override fun isMatchingType(item: Any): Boolean = item is LiveEventViewData

    override fun createViewHolder(view: View): ViewHolder = ViewHolder(view, onItemClick)

    internal class ViewHolder(
        view: View,
        private val onItemClick: (LiveEventViewData) -> Unit
    ) : BaseViewHolder<LiveEventViewData>(view) {

        private val title = view.find<TextView>(R.id.item_title)
        private val date = view.find<TextView>(R.id.item_date)
        private val thumbnailView = view.find<CyteroImageView>(R.id.thumbnail)
        private val lockIcon = view.find<View>(R.id.lock_icon)

        override fun bind(item: LiveEventViewData) {
            // The listener captures the item being bound, so it is set again on every bind of a
            // recycled holder.
            itemView.setOnClickListener { onItemClick(item) }
            title.text = item.title
            thumbnailView.showThumbnail(item.thumbnail as Thumbnail?)
            lockIcon.setVisible(item.isLockIconVisible)
            // The three start cases are covered: StatDate shows its date text as given, while Live
            // and Ended show fixed strings from resources.
            date.text = when (val start = item.date) {
                is LiveEventViewData.StartDate.StatDate -> start.date
                LiveEventViewData.StartDate.Live -> itemView.resources.getString(R.string.search_live_now)
                LiveEventViewData.StartDate.Ended -> itemView.resources.getString(R.string.search_live_ended)
            }
        }

        override fun unbind() {
            // Without this, a recycled view could still report the item it showed before.
            itemView.setOnClickListener(null)
        }
    }
}
