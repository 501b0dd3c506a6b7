/*
 * Binds one video thumbnail card: its title, image, lock icon and downloaded badge, plus click
 * handlers for the card and for its context menu button. A full bind sets every part and the
 * menu's visibility. The payload bind compares each previous item with the new one and refreshes
 * only the parts that differ. Unbind clears both listeners.
 */
package tv.powr.discover.ui.channel.thumbnail

import android.view.View
import android.widget.TextView

import co.cytero.extenstions.setTouchArea
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.ui.view.CyteroImageView

import tv.powr.viewdata.VideoViewData.ThumbnailViewData

class ThumbnailCyteroViewHolder(
    itemView: View,
    private val onVideoClicked: (ThumbnailViewData, position: Int) -> Unit,
    private val onMoreActionsClicked: (ThumbnailViewData, position: Int) -> Unit,
    private val showMoreActions: Boolean
) : BaseViewHolder<ThumbnailViewData>(itemView) {

    /**
     * Views are looked up once, when the holder is built, so each bind reuses them instead of
     * searching the layout again.
     */
    private val thumbnail: CyteroImageView = itemView.findViewById(R.id.thumbnail)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val lockIcon: View = itemView.findViewById(R.id.lockIcon)
    private val contextMenu: View = itemView.findViewById(R.id.context_menu)
    private val downloadedIcon: View = itemView.findViewById(R.id.downloadedBadge)

    init {
        // The enlarged touch area depends only on a dimension resource, not on the bound item, so
        // it is set up once here.
        setupTouchDelegate()
    }

    override fun bind(item: ThumbnailViewData) {
        // The position is read when the click happens, not when bind runs, so a later move in the
        // list is reported without a rebind.
        itemView.setOnClickListener { onVideoClicked(item, bindingAdapterPosition) }
        contextMenu.setOnClickListener { onMoreActionsClicked(item, bindingAdapterPosition) }
        // The visibility comes from a constructor flag that is the same for every item, and the
        // payload bind leaves it unchanged.
        contextMenu.setVisible(showMoreActions)
        bindTitle(item)
        bindThumbnail(item)
        bindLockIcon(item)
        bindDownloadedBadge(item)
    }

    // Payloads carry the previous item; only the parts that changed are rebound
    override fun bind(item: ThumbnailViewData, payloads: List<Any>) {
        // Listeners are replaced even on a partial bind because they capture the item; otherwise
        // clicks would pass the previous item.
        itemView.setOnClickListener { onVideoClicked(item, bindingAdapterPosition) }
        contextMenu.setOnClickListener { onMoreActionsClicked(item, bindingAdapterPosition) }
        // Payloads that are not ThumbnailViewData are skipped, and an empty list rebinds nothing.
        // For example, a payload with the same title but a different isDownloaded value rebinds
        // only the badge.
        payloads.filterIsInstance<ThumbnailViewData>().forEach { payload ->
            if (payload.title != item.title) bindTitle(item)
            if (payload.thumbnail != item.thumbnail) bindThumbnail(item)
            if (payload.isLockIconVisible != item.isLockIconVisible) bindLockIcon(item)
            if (payload.isDownloaded != item.isDownloaded) bindDownloadedBadge(item)
        }
    }

    override fun unbind() {
        itemView.setOnClickListener(null)
        contextMenu.setOnClickListener(null)
    }

    private fun bindTitle(item: ThumbnailViewData) {
        ViewUtil.showHtmlText(title, item.title)

        // The menu hint includes the title, so a title change also updates the menu's content
        // description.
        val contextMenuHint = contextMenu.resources.getString(R.string.hint_context_menu, item.title)
        contextMenu.contentDescription = contextMenuHint
    }

    private fun bindThumbnail(item: ThumbnailViewData) {
        thumbnail.showThumbnail(item.thumbnail)
    }

    private fun bindLockIcon(item: ThumbnailViewData) {
        lockIcon.setVisible(item.isLockIconVisible)
    }

    private fun bindDownloadedBadge(item: ThumbnailViewData) {
        downloadedIcon.setVisible(item.isDownloaded)
    }

    private fun setupTouchDelegate() {
        // The same size is applied to all four sides of the context menu.
        val touchAreaValue = itemView.resources.getDimensionPixelSize(R.dimen.context_menu_touch_area)

        itemView.touchDelegate = null
        itemView.setTouchArea(contextMenu, touchAreaValue, touchAreaValue, touchAreaValue, touchAreaValue)
    }
}
