/*
 * View holder for one featured page. init widens the touch area of the context menu button once.
 * bind() sets the image, title, publish time and lock icon, and wires the page tap and the menu
 * button to the discovery callbacks. unbind() removes both listeners.
 */
package tv.powr.discover.ui.featured

import android.view.View
import android.widget.TextView
import co.cytero.extenstions.setFixedTouchArea
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.ui.view.CyteroImageView
import co.cytero.videoapp.util.AppSettings

/**
 * One page of the featured row: the video's picture, title, publish time, lock icon and, when
 * video info is on, the context menu button.
 */
class FeaturedViewHolder(
    itemView: View,
    private val discoveryCallbacks: InnerDiscoveryCallbacks,
    private val showVideoInfo: Boolean
) : BaseViewHolder<FeaturedViewData>(itemView) {

    private val thumbnail: CyteroImageView = itemView.findViewById(R.id.thumbnail)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val timeAgo: TextView = itemView.findViewById(R.id.time_ago)
    private val contextMenu: View = itemView.findViewById(R.id.more_actions)
    private val lockIcon: View = itemView.findViewById(R.id.featuredLockIcon)

    init {
        // The fixed touch area comes from a dimension resource and is set once, since it does not
        // depend on the item.
        val touchArea = itemView.resources.getDimensionPixelSize(R.dimen.context_menu_touch_area)
        itemView.setFixedTouchArea(contextMenu, touchArea)
    }

    override fun bind(item: FeaturedViewData) {
        thumbnail.showThumbnail(item.thumbnail)
        ViewUtil.showHtmlText(title, item.title)
        contextMenu.contentDescription = itemView.resources.getString(R.string.hint_context_menu, item.title)
        // The relative time is bound only when publish dates are shown. The visibility below is
        // reset on every bind, so a recycled page never shows a stale time.
        if (AppSettings.showPublishDate()) {
            ViewUtil.bindTimeAgo(item.creationDate, timeAgo, itemView.resources)
        }
        timeAgo.setVisible(AppSettings.showPublishDate())
        lockIcon.setVisible(item.isLockIconVisible)
        itemView.setOnClickListener { discoveryCallbacks.onFeaturedVideoClick(item.videoItem) }
        // When video info is off, the button is hidden and its listener is set to null, so a
        // recycled view keeps no old handler.
        contextMenu.setVisible(showVideoInfo)
        contextMenu.setOnClickListener(
            if (showVideoInfo) View.OnClickListener { discoveryCallbacks.onContextMenuClicked(item.videoItem) } else null
        )
    }

    override fun unbind() {
        // Both listeners are cleared, so a recycled page cannot open the video it showed before.
        itemView.setOnClickListener(null)
        contextMenu.setOnClickListener(null)
    }
}
