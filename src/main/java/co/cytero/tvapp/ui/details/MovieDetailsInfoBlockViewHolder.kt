/*
 * Fills the details info block from a MovieInfo and the video's progress state. The full bind sets
 * every text field, the poster, the play label, button visibility, focus and click listeners. The
 * payload bind changes only what the payload keys ask for. Play and trailer clicks go to
 * Leanback's item click listener, and watch-later clicks go to the callback the presenter passes
 * in.
 */
package co.cytero.tvapp.ui.details

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.RowPresenter
import co.cytero.core.api.model.VideoItem
import co.cytero.core.api.model.progress.IProgressState
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

/**
 * The callback receives the video of the item bound at the time of the click.
 */
class MovieDetailsInfoBlockViewHolder(
    view: View,
        private val onWatchLaterClicked: (VideoItem) -> Unit) : RowPresenter.ViewHolder(view) {
    private val mRoot: ViewGroup = ViewUtils.find(view, R.id.root)

    private val mPoster: CyteroImageView = ViewUtils.find(view, R.id.poster)
    private val mName: TextView = ViewUtils.find(view, R.id.name)
    private val mGenre: TextView = ViewUtils.find(view, R.id.genre)
    private val mYear: TextView = ViewUtils.find(view, R.id.year)
    private val mRating: TextView = ViewUtils.find(view, R.id.rating)
    private val mRatingCell: View = ViewUtils.find(view, R.id.rating_cell)
    private val mDuration: TextView = ViewUtils.find(view, R.id.duration)
    private val mDescription: TextView = ViewUtils.find(view, R.id.description)
    private val mDirectedByLabel: TextView = ViewUtils.find(view, R.id.directedByLabel)
    private val mDirectedBy: TextView = ViewUtils.find(view, R.id.directedBy)
    private val mCreatedByLabel: TextView = ViewUtils.find(view, R.id.createdByLabel)
    private val mCreatedBy: TextView = ViewUtils.find(view, R.id.createdBy)
    private val mStarringLabel: TextView = ViewUtils.find(view, R.id.starringLabel)
    private val mStarring: TextView = ViewUtils.find(view, R.id.starring)
    private val mBtnPlay: Button = ViewUtils.find(view, R.id.btnPlay)
    private val mBtnTrailer: Button = ViewUtils.find(view, R.id.btnTrailer)
    private val mBtnWatchLater: ImageButton = ViewUtils.find(view, R.id.btnWatchLater)
    /**
     * Both icons are loaded once per holder, and updateWatchLaterState switches between them.
     */
    private val watchLaterDrawable = ContextCompat.getDrawable(mRoot.context, R.drawable.ic_watch_later)
    private val watchLaterActiveDrawable = ContextCompat.getDrawable(mRoot.context, R.drawable.ic_watch_later_active)

    /**
     * Keys are checked one after another, so if VISIBLE and INVISIBLE arrive together the button
     * ends hidden, and NOT_ACTIVE wins over ACTIVE. The full bind never sets the watch-later icon,
     * so it changes only through these payloads. An empty list falls back to the full bind.
     */
    fun bind(item: MovieInfo, progressState: IProgressState?, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            if (payloads.contains(MovieDetailsInfoBlockPresenter.WATCH_LATER_VISIBLE)) {
                ViewUtils.show(mBtnWatchLater)
            }
            if (payloads.contains(MovieDetailsInfoBlockPresenter.WATCH_LATER_INVISIBLE)) {
                ViewUtils.hide(mBtnWatchLater)
            }
            if (payloads.contains(MovieDetailsInfoBlockPresenter.WATCH_LATER_ACTIVE)) {
                updateWatchLaterState(true)
            }
            if (payloads.contains(MovieDetailsInfoBlockPresenter.WATCH_LATER_NOT_ACTIVE)) {
                updateWatchLaterState(false)
            }
            if (payloads.contains(MovieDetailsInfoBlockPresenter.UPDATE_PLAY_BUTTON)) {
                updatePlayButton(item.video, progressState)
            }
        } else {
            bind(item, progressState)
        }
    }

    fun bind(item: MovieInfo, progressState: IProgressState?) {
        val video = item.video

        mName.text = video.title
        // Genres are joined with " | ", so ["Drama", "Crime"] shows "Drama | Crime"; missing movie
        // data, a null list or an empty list hides the field.
        refreshField(mGenre, video.movieData?.let {
            it.genres?.let {
                TextUtils.join(" | ", it)
            }
        })
        // A release year of zero or less counts as unknown and hides the year.
        refreshField(mYear, video.movieData?.let {
            if (it.releaseYear > 0) {
                it.releaseYear.toString()
            } else null
        })
        // The rating cell is hidden or shown together with the rating text.
        refreshField(mRating, video.movieData?.mpaa, mRatingCell)
        // Seconds become whole minutes by integer division, so 5430 gives "90" and 45 gives "0"; a
        // duration of zero or less hides the field.
        refreshField(mDuration, video.mContentDetails?.mDurationInSec?.let {
            if (it > 0) {
                view.resources.getString(R.string.movie_duration, (it / 60).toString())
            } else null
        })
        refreshField(mDescription, video.description)

        // Each label follows its value, so an empty list, which joins to an empty string, hides
        // both.
        refreshField(mDirectedBy, video.movieData?.directors?.let {
            TextUtils.join(", ", it)
        }, mDirectedByLabel)

        refreshField(mCreatedBy, video.movieData?.creators?.let {
            TextUtils.join(", ", it)
        }, mCreatedByLabel)

        refreshField(mStarring, video.movieData?.cast?.let {
            TextUtils.join(", ", it)
        }, mStarringLabel)

        // Series show the poster, and every other item shows moviePoster.
        mPoster.showThumbnail(if (video.isSeries) video.poster else video.moviePoster)

        updatePlayButton(video, progressState)

        ViewUtils.setVisible(mBtnPlay, item.isPlayButtonVisible)
        ViewUtils.setVisible(mBtnTrailer, item.isTrailerButtonVisible)
        // Watch later is offered only for movies.
        ViewUtils.setVisible(mBtnWatchLater, item.video.isMovie)

        // The root is focusable only when neither button is shown.
        mRoot.setFocusable(!item.isTrailerButtonVisible && !item.isPlayButtonVisible)
        mRoot.requestFocus()

        // Listeners are reset on each full bind, so a recycled holder reports its latest video.
        // The clicked button goes in the item argument and the video in the row argument, which
        // lets the listener tell play from trailer.
        mBtnPlay.setOnClickListener { onItemViewClickedListener.onItemClicked(this, mBtnPlay, this, video) }
        mBtnTrailer.setOnClickListener { onItemViewClickedListener.onItemClicked(this, mBtnTrailer, this, video) }
        mBtnWatchLater.setOnClickListener { onWatchLaterClicked(item.video) }
    }

    private fun updateWatchLaterState(active: Boolean) {
        mBtnWatchLater.setImageDrawable(if (active) {
            watchLaterActiveDrawable
        } else {
            watchLaterDrawable
        })
    }

    /**
     * A null or empty value sets the value view and the optional related view to GONE; otherwise
     * both are set to VISIBLE.
     */
    private fun refreshField(valueView: TextView, value: String?, relatedView: View? = null) {
        valueView.text = value
        val goneIfEmpty = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        valueView.visibility = goneIfEmpty
        relatedView?.visibility = goneIfEmpty
    }

    /**
     * No progress or finished progress gives a play label (series or movie by hasSeries), and
     * unfinished progress gives resume.
     */
    private fun updatePlayButton(videoItem: VideoItem, progressState: IProgressState?) {
        if (progressState == null || progressState.isFinished) {
            if (videoItem.hasSeries) {
                mBtnPlay.setText(R.string.play_series)
            } else {
                mBtnPlay.setText(R.string.play_movie)
            }
        } else {
            mBtnPlay.setText(R.string.resume)
        }
    }
}
