/*
 * View holder for a movie or series poster cell. bind() sets the click listener, the title as
 * HTML, the poster image and the lock and downloaded badges. unbind() detaches the click listener.
 */
package tv.powr.discover.ui.channel.poster

import android.view.View
import android.widget.TextView
import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.ui.view.CyteroImageView
import tv.powr.viewdata.VideoViewData.PosterViewData

/**
 * A movie or series poster cell. A tap reports the cell's video and its current position.
 */
class PosterViewHolder(
    itemView: View,
    private val onVideoClicked: (VideoItem, position: Int) -> Unit
) : BaseViewHolder<PosterViewData>(itemView) {

    private val poster: CyteroImageView = itemView.findViewById(R.id.thumbnail)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val lockIcon: View = itemView.findViewById(R.id.lockIcon)
    private val downloadedIcon: View = itemView.findViewById(R.id.downloadedBadge)

    override fun bind(item: PosterViewData) {
        itemView.setOnClickListener {
            // With a null videoItem the tap does nothing. The position is read at click time, so
            // it follows later moves of the item.
            item.videoItem?.let { video -> onVideoClicked(video, bindingAdapterPosition) }
        }
        // The title is shown as HTML, so markup in it is rendered rather than shown as text.
        ViewUtil.showHtmlText(title, item.title)
        poster.showThumbnail(item.thumbnail)
        lockIcon.setVisible(item.isLockIconVisible)
        downloadedIcon.setVisible(item.isDownloaded)
    }

    override fun unbind() {
        // Detaching the listener keeps a recycled cell from reporting the video it showed before.
        itemView.setOnClickListener(null)
    }
}
