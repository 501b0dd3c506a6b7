/*
 * Renders ThumbnailViewData items as image cards of one fixed 480 by 270 size. Creation sets the
 * size once. Binding sets the title, the subtitle, the live badge and a center-cropped thumbnail,
 * and wires a long press to the callback with the bound item. Unbinding drops the listener, the
 * badge and the image, so a recycled card shows nothing stale.
 */
package co.cytero.tvapp.presenters.thumbnail

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import co.cytero.videoapp.R
import co.cytero.videoapp.util.ImageUtil
import tv.powr.core.ui.adapters.ThumbnailViewData

/**
 * A 16:9 card with the item's title and, below it, its extra or group info. Live items carry
 * the live badge.
 */
class ThumbnailCardPresenter(private val longClick: (ThumbnailViewData) -> Unit) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // Set once at creation, not on each bind, because every item shares one 16:9 size (480
            // / 270).
            setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT)
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val thumbnail = item as ThumbnailViewData
        val cardView = viewHolder.view as ImageCardView
        cardView.titleText = thumbnail.title
        // Any non-null extraInfo, even an empty one, wins. groupInfo is used only when extraInfo
        // is null.
        cardView.contentText = thumbnail.extraInfo ?: thumbnail.groupInfo
        // Cleared for items that are not live, so a recycled card never keeps an earlier badge.
        cardView.badgeImage = if (thumbnail.isLive) cardView.context.getDrawable(R.drawable.tv_live_badge) else null
        ImageUtil.builder()
            .setView(cardView.mainImageView)
            .setThumbnail(thumbnail.thumbnail)
            .setLogSubject("ThumbnailCard")
            .setTransformationType(ImageUtil.Builder.TransformationType.CENTER_CROP)
            .show()
        cardView.setOnLongClickListener {
            longClick(thumbnail)
            true
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        cardView.setOnLongClickListener(null)
        cardView.badgeImage = null
        cardView.mainImage = null
    }

    private companion object {
        const val CARD_WIDTH = 480
        const val CARD_HEIGHT = 270
    }
}
