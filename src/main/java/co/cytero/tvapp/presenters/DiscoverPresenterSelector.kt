/*
 * Supplies one shared card presenter for every item of a discover row. Binding fills an image card
 * with the card's title and its own size, loads the thumbnail center-cropped and attaches a
 * long-press listener bound to that card. Unbinding removes the listener and the image, so a
 * recycled view keeps neither.
 */
package co.cytero.tvapp.presenters

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import co.cytero.tvapp.models.Card
import co.cytero.videoapp.util.ImageUtil

/**
 * Presents the cards of a discover row. A long press on a card passes it to longClick.
 */
class DiscoverPresenterSelector(private val longClick: (Card) -> Unit) : PresenterSelector() {

    private val cardPresenter = CardPresenter(longClick)

    /**
     * The item is not inspected here, so every item must be a Card, because bind casts it without
     * a check.
     */
    override fun getPresenter(item: Any?): Presenter = cardPresenter

    override fun getPresenters(): Array<Presenter> = arrayOf(cardPresenter)

    /**
     * The image takes the card's own size, so featured, landscape and poster cards differ.
     */
    private class CardPresenter(private val longClick: (Card) -> Unit) : Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val cardView = ImageCardView(parent.context).apply {
                isFocusable = true
                isFocusableInTouchMode = true
            }
            return ViewHolder(cardView)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val card = item as Card
            val cardView = viewHolder.view as ImageCardView
            cardView.titleText = card.title
            // Set on each bind because a recycled view may last have held a card of another size.
            cardView.setMainImageDimensions(card.width, card.height)
            ImageUtil.builder()
                .setView(cardView.mainImageView)
                .setThumbnail(card.thumbnail)
                .setLogSubject("DiscoverCard")
                .setTransformationType(ImageUtil.Builder.TransformationType.CENTER_CROP)
                .show()
            cardView.setOnLongClickListener {
                // Returning true consumes the long press, so no click follows it.
                longClick(card)
                true
            }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            val cardView = viewHolder.view as ImageCardView
            cardView.setOnLongClickListener(null)
            cardView.mainImage = null
        }
    }
}
