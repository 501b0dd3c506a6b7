/*
 * Renders the details row as an info block. createRowViewHolder inflates the layout, and each bind
 * casts the item to a DetailsRow and fills the views from its state. The button listeners are set
 * once per view holder and only invoke the lambdas passed in, so the presenter keeps no state of
 * its own. Text fields without a value are hidden together with their labels. Focus goes to the
 * first visible button unless the block already holds it.
 */
package co.cytero.tvapp.ui.details

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import co.cytero.videoapp.util.ImageUtil
import tv.powr.series.tv.description.ContentDescriptionState
import tv.powr.series.tv.ui.rows.MovieDetailsRow

/**
 * The info block at the top of the details screen: poster, title, metadata, credits and the
 * play, trailer and watch later buttons.
 */
class ContentDescriptionPresenter(
    private val onPlayClicked: () -> Unit,
    private val onTrailerClicked: () -> Unit,
    private val onWatchLaterClicked: () -> Unit
) : RowPresenter() {

    /**
     * No header and no select dimming, so the block shows as a plain content row.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        InfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tv_movie_details_info_block, parent, false))

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any) {
        // super binds the base row state before the views are filled.
        super.onBindRowViewHolder(vh, item)
        (vh as InfoViewHolder).bind((item as MovieDetailsRow.DetailsRow).state)
    }

    private inner class InfoViewHolder(view: View) : ViewHolder(view) {
        /**
         * The views are looked up once per holder, not on every bind.
         */
        private val root: ViewGroup = ViewUtils.find(view, R.id.root)
        private val poster: ImageView = ViewUtils.find(view, R.id.poster)
        private val name: TextView = ViewUtils.find(view, R.id.name)
        private val genre: TextView = ViewUtils.find(view, R.id.genre)
        private val year: TextView = ViewUtils.find(view, R.id.year)
        private val rating: TextView = ViewUtils.find(view, R.id.rating)
        private val ratingCell: View = ViewUtils.find(view, R.id.rating_cell)
        private val duration: TextView = ViewUtils.find(view, R.id.duration)
        private val description: TextView = ViewUtils.find(view, R.id.description)
        private val directedByLabel: TextView = ViewUtils.find(view, R.id.directedByLabel)
        private val directedBy: TextView = ViewUtils.find(view, R.id.directedBy)
        private val createdByLabel: TextView = ViewUtils.find(view, R.id.createdByLabel)
        private val createdBy: TextView = ViewUtils.find(view, R.id.createdBy)
        private val starringLabel: TextView = ViewUtils.find(view, R.id.starringLabel)
        private val starring: TextView = ViewUtils.find(view, R.id.starring)
        private val btnPlay: Button = ViewUtils.find(view, R.id.btnPlay)
        private val btnTrailer: Button = ViewUtils.find(view, R.id.btnTrailer)
        private val btnWatchLater: ImageButton = ViewUtils.find(view, R.id.btnWatchLater)

        init {
            // Set once in init because the callbacks do not depend on the bound state.
            btnPlay.setOnClickListener { onPlayClicked() }
            btnTrailer.setOnClickListener { onTrailerClicked() }
            btnWatchLater.setOnClickListener { onWatchLaterClicked() }
        }

        fun bind(state: ContentDescriptionState.Data) {
            val viewData = state.viewData
            name.text = viewData.title
            // Each field is hidden when its value is null or empty. The credit fields hide their
            // label with it.
            refreshField(genre, viewData.genre)
            refreshField(year, viewData.releaseYear)
            // An empty rating hides the whole rating cell.
            refreshField(rating, viewData.rating, ratingCell)
            refreshField(duration, viewData.duration)
            refreshField(description, viewData.description)
            refreshField(directedBy, viewData.directedBy, directedByLabel)
            refreshField(createdBy, viewData.createdBy, createdByLabel)
            refreshField(starring, viewData.starring, starringLabel)
            ImageUtil.builder()
                .setView(poster)
                .setThumbnail(viewData.poster)
                .setLogSubject("ContentDescription")
                .setTransformationType(ImageUtil.Builder.TransformationType.POSTER)
                .show()

            // The play label comes from the state, so it can change between binds.
            btnPlay.text = state.playTitle
            ViewUtils.setVisible(btnPlay, state.isPlayVisible)
            ViewUtils.setVisible(btnTrailer, state.isTrailerVisible)
            ViewUtils.setVisible(btnWatchLater, state.isWatchLaterVisible)
            // Set on every bind because the holder may be reused for another state.
            btnWatchLater.setImageResource(
                if (state.isWatchLaterActive) R.drawable.ic_watch_later_active else R.drawable.ic_watch_later
            )

            // The root takes focus only when no button can, so the row still has a focus target. A
            // rebind, such as a watch later change, leaves the focus where it is.
            root.isFocusable = !state.isPlayVisible && !state.isTrailerVisible && !state.isWatchLaterVisible
            // For example, on a first bind with play hidden and trailer shown, the trailer button
            // takes focus. With all three buttons hidden, the root takes it.
            if (!root.hasFocus()) when {
                state.isPlayVisible -> btnPlay.requestFocus()
                state.isTrailerVisible -> btnTrailer.requestFocus()
                else -> root.requestFocus()
            }
        }

        /**
         * A null or empty value hides both the value view and its related view.
         */
        private fun refreshField(valueView: TextView, value: String?, relatedView: View? = null) {
            valueView.text = value
            // TextUtils.isEmpty treats null and zero-length text alike.
            val visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
            valueView.visibility = visibility
            // The related view is changed only when one is given.
            relatedView?.visibility = visibility
        }
    }
}
