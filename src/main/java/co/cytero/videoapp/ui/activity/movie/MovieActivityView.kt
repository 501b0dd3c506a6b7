/*
 * Binds a movie or series detail screen. It looks up its views once, fills the header from a
 * VideoItem, and later lays out the description and an optional tab pager once seasons and extras
 * arrive. bindHeader sets the poster, title, subtitle and watch-later state. bindExtra computes
 * the tab list, stores the seasons, picks one of three description layouts and hides the progress
 * view. The tabs and seasons fields are shared state: updateToolbarCollapsing reads tabs and the
 * pager adapter reads seasons, so both reflect only the most recent bindExtra call. Clicks leave
 * through Rx observables or through a listener set on the play button.
 */
package co.cytero.videoapp.ui.activity.movie

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import at.blogc.android.views.ExpandableTextView
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.Thumbnail
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.DPLog
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.stateDescription
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.MovieEpisodesFragment
import co.cytero.videoapp.ui.fragment.MovieExtrasFragment
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.ui.view.ExpandableTextViewLayout
import co.cytero.videoapp.ui.view.CyteroButton
import co.cytero.videoapp.util.ImageUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import kotlin.math.roundToInt
import tv.powr.series.domain.models.Season

/**
 * Every view is resolved in property initializers from the given root, so the layout must contain
 * all these ids when this object is constructed; the fragment manager is handed to the tab pager
 * adapter.
 */
class MovieActivityView(val view: View, private val fragmentManager: FragmentManager) {

    private val res: Resources = view.resources

    private val root: ViewGroup = view.findViewById(R.id.root)

    private val progress: View = view.findViewById(R.id.progress)

    private val infoContainer: ViewGroup = view.findViewById(R.id.movie_info_container)

    private val appBar: ViewGroup = view.findViewById(R.id.app_bar)

    private val poster: AppCompatImageView = view.findViewById(R.id.poster)

    private val movieBgr: AppCompatImageView = view.findViewById(R.id.movie_bgr)

    private val title: TextView = view.findViewById(R.id.title)

    private val subtitle: TextView = view.findViewById(R.id.subtitle)

    private val downloadedBadge: View = view.findViewById(R.id.downloadedBadge)

    private val scrollableDescriptionContainer: View = view.findViewById(R.id.desc_scrollable)

    private val scrollableDescription: TextView = view.findViewById(R.id.description_sc)

    private val collapsibleDescriptionContainer: LinearLayout = view.findViewById(R.id.desc_collapsible)

    private val collapsibleDescriptionLayout: ExpandableTextViewLayout = view.findViewById(R.id.collapsible_layout)

    private val collapsibleDescription: ExpandableTextView = view.findViewById(R.id.description)

    private val toggleDescription: ImageView = view.findViewById(R.id.toggle_description)

    private val toggleDescriptionContainer: View = view.findViewById(R.id.toggle_description_container)

    private val playButton: CyteroButton = view.findViewById(R.id.play_movie)

    private val playTrailer: Button = view.findViewById(R.id.play_trailer)

    private val watchLaterButton: ImageButton = view.findViewById(R.id.watch_later)

    val actionBar: Toolbar = view.find(R.id.action_bar)

    private val toolbarLayout: CollapsingToolbarLayout = view.findViewById(R.id.toolbar_layout)

    private val tabContainer: View = view.findViewById(R.id.tabs_container)

    private val tabLayout: TabLayout = view.findViewById(R.id.tabs)

    private val tabContent: ViewPager = view.findViewById(R.id.tab_content)

    private val watchLaterDrawable: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.ic_watch_later)

    /**
     * mutate() gives this drawable its own state, so the accent tint applies to this copy and not
     * to other users of the same resource; a missing resource leaves the value null.
     */
    private val watchLaterActiveDrawable: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.ic_watch_later_active)?.let {
        val tinted = DrawableCompat.wrap(it).mutate()
        DrawableCompat.setTint(tinted, ContextCompat.getColor(view.context, R.color.accent1))
        tinted
    }

    /**
     * Replaced on each bindExtra call and empty before the first one, so an earlier
     * updateToolbarCollapsing treats the screen as having no tabs.
     */
    private var tabs: ArrayList<MovieTab> = arrayListOf()

    private var seasons: List<Season> = emptyList()

    /**
     * Clicks are mapped to Unit, so subscribers learn only that a click happened.
     */
    val trailerClicks: Observable<Unit> = RxView.clicks(playTrailer).map(AnyToUnit)

    val watchLaterClicks: Observable<Unit> = RxView.clicks(watchLaterButton).map(AnyToUnit)

    /**
     * The setter hands the value straight to the button, so assigning null removes the button's
     * click listener.
     */
    var playButtonClickListener: OnClickListener? = null
        set(value) {
            playButton.setOnClickListener(value)
        }

    @StringRes
    var playButtonTextResId: Int = R.string.play_movie
        set(value) {
            playButton.setText(value)
        }

    /**
     * The toggle listener is wired once here rather than on each bind, so repeated binds never
     * stack listeners.
     */
    init {
        setupDescription()
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progress.visibility = View.GONE
    }

    /**
     * Icon and accessibility state move together: saved shows the tinted active icon with the
     * remove hint, unsaved shows the plain icon with the add hint.
     */
    fun setSavedToWatchLater(saved: Boolean) {
        watchLaterButton.stateDescription(watchLaterButton.resources.getString(
                if (saved) R.string.hint_remove_from_watch_later else R.string.hint_add_to_watch_later))
        watchLaterButton.setImageDrawable(if (saved) watchLaterActiveDrawable else watchLaterDrawable)
    }

    fun bindDownloadBadge(isDownloaded: Boolean) {
        downloadedBadge.setVisible(isDownloaded)
    }

    /**
     * The poster and blurred background load only when movieData and moviePoster are both
     * non-null; otherwise the poster view is made visible but nothing new is loaded into it. The
     * watch-later state is applied only when the button is shown.
     */
    fun bindHeader(viewData: HeaderViewData) {
        val (item, showWatchLater, savedToWatchLater) = viewData

        poster.visibility = View.VISIBLE

        title.text = item.title

        bindSubtitle(item)

        if (item.movieData != null && item.moviePoster != null) {
            ImageUtil.builder().setView(poster)
                .setThumbnail(item.moviePoster)
                .setLogSubject("MovieActivityView")
                .setTransformationType(ImageUtil.Builder.TransformationType.CENTER_CROP)
                .show()

            // Movies use their dedicated background thumbnail, and other items use the general
            // one.
            val movieBgr: Thumbnail? = if (item.isMovie) item.movieBackground else item.background

            ImageUtil.builder().setView(this.movieBgr)
                .setThumbnail(movieBgr)
                .setLogSubject("MovieActivity")
                .setTransformationType(ImageUtil.Builder.TransformationType.BLUR)
                .show()
        }

        watchLaterButton.setVisible(showWatchLater)
        if (showWatchLater) {
            setSavedToWatchLater(savedToWatchLater)
        }
    }

    /**
     * The play button shows when movieData reports seasons or the item is a movie. The trailer
     * button shows only when some extra is a trailer, so null or empty extras hide it.
     */
    fun bindExtra(movie: VideoItem,
                  channel: Channel,
                  seasons: List<Season>? = null,
                  extras: List<VideoItem>? = null) {
        val movieData = movie.movieData

        playButton.setVisibilityWithFade((movieData != null && movieData.hasSeasons()) || movie.isMovie)

        playTrailer.setVisibilityWithFade(extras?.any { it.isTrailer } ?: false)

        tabs = getTabs(movie, seasons, extras)
        // Stored so the episodes tab can pass them on when its fragment is created; null becomes
        // an empty list.
        this.seasons = seasons.orEmpty()

        setupScrollableContent(movie, channel)

        hideLoading()
    }

    /**
     * Chooses one of three layouts. With tabs, it shows the collapsible description, the tab strip
     * and the pager. With no tabs on a series, it shows the collapsible description alone.
     * Otherwise it shows the full scrollable description. Each branch calls
     * updateToolbarCollapsing after tabs has been reassigned, so the flags match the current tab
     * list.
     */
    private fun setupScrollableContent(movie: VideoItem, channel: Channel) {
        if(tabs.isNotEmpty()){
            scrollableDescriptionContainer.visibility = View.GONE
            collapsibleDescriptionContainer.visibility = View.VISIBLE

            tabContent.visibility = View.VISIBLE
            tabContainer.visibility = View.VISIBLE

            updateToolbarCollapsing(res.configuration.orientation)

            bindDescription(movie, collapsibleDescription)

            tabContent.adapter = TabsPagerAdapter(fragmentManager, tabs, movie, channel)

            tabLayout.setupWithViewPager(tabContent)
        } else {
            if(tabs.isEmpty() && (movie.isSeries || movie.hasSeries)) {
                scrollableDescriptionContainer.visibility = View.GONE
                collapsibleDescriptionContainer.visibility = View.VISIBLE

                tabContainer.visibility = View.GONE

                updateToolbarCollapsing(res.configuration.orientation)

                bindDescription(movie, collapsibleDescription)
            } else {
                scrollableDescriptionContainer.visibility = View.VISIBLE
                collapsibleDescriptionContainer.visibility = View.GONE

                tabContainer.visibility = View.GONE

                updateToolbarCollapsing(res.configuration.orientation)

                bindDescription(movie, scrollableDescription)
            }
        }
    }

    // The toolbar only stays pinned in portrait when there are no tabs
    internal fun updateToolbarCollapsing(orientation: Int) {
        // For example, portrait with an empty tab list gives 0, so the toolbar does not scroll
        // away; landscape, or any tabs, gives scroll plus exit-until-collapsed.
        val flags = if (orientation == Configuration.ORIENTATION_PORTRAIT && tabs.isEmpty()) {
            0
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
        DPLog.d("Update toolbar: orientation [%s], tabs empty: [%s], flags: [%s]", orientation, tabs.isEmpty(), flags)
        val params = toolbarLayout.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = flags
        // Assigning the params back requests a new layout, so the changed flags take effect.
        toolbarLayout.layoutParams = params
    }

    /**
     * Builds HTML from the plain description plus bold sections. For example, description "Plot"
     * with cast A and B becomes "Plot\n\n<b>title</b>\nA\nB", and each newline then turns into
     * <br/>. Empty output hides the collapsible container and leaves the target view untouched.
     */
    private fun bindDescription(movie: VideoItem, description: TextView) {
        val desc = StringBuilder()
        desc.append(movie.description)

        movie.movieData?.also {
            appendDescriptionSection(desc, R.string.section_cast, it.cast)
            appendDescriptionSection(desc, R.string.section_creators, it.creators)
            appendDescriptionSection(desc, R.string.section_directors, it.directors)
        }

        val html = desc.toString().replace("\n".toRegex(), "<br/>")

        if (html.isEmpty()) {
            collapsibleDescriptionContainer.visibility = View.GONE
        } else {
            ViewUtil.showHtmlText(description, html)

            refreshToggleButton()
        }
    }

    /**
     * Posted so the line count is read after the new text has been laid out; more than
     * LINES_TOTAL_TO_COLLAPSE lines shows the expand toggle, and fewer hides it.
     */
    fun refreshToggleButton() {
        collapsibleDescription.post {
            if (collapsibleDescriptionLayout.lineCount > LINES_TOTAL_TO_COLLAPSE) {
                toggleDescriptionContainer.visibility = View.VISIBLE
            } else {
                toggleDescriptionContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Null or empty content adds nothing. A blank line precedes the bold title only when text is
     * already present, so a section on an empty builder starts at the top.
     */
    private fun appendDescriptionSection(sb: StringBuilder, @StringRes sectionTitleResId: Int, content: Array<String>?) {
        if (content != null && content.isNotEmpty()) {
            if (sb.isNotEmpty()) {
                sb.append("\n\n")
            }
            sb.append("<b>")
            sb.append(res.getString(sectionTitleResId))
            sb.append("</b>")
            for (item in content) {
                sb.append("\n")
                sb.append(item)
            }
        }
    }

    /**
     * The overshoot interpolator makes the expand and collapse animation pass its target before
     * settling. The icon and its content description are switched after toggle() so they follow
     * the new isExpanded state.
     */
    private fun setupDescription() {
        collapsibleDescription.setInterpolator(OvershootInterpolator())
        toggleDescriptionContainer.setOnClickListener {
            collapsibleDescription.toggle()
            if (collapsibleDescription.isExpanded) {
                toggleDescription.setImageResource(R.drawable.ic_expand)
                toggleDescription.contentDescription = res.getString(R.string.expand)
            } else {
                toggleDescription.setImageResource(R.drawable.ic_collapse)
                toggleDescription.contentDescription = res.getString(R.string.collapse)
            }
        }
    }

    /**
     * Order in the returned list sets the page order: episodes come first. For example, a series
     * with seasons and extras yields [EPISODES, EXTRAS], while a movie with no extras yields an
     * empty list.
     */
    private fun getTabs(content: VideoItem, seasons: List<Season>?, extras: List<VideoItem>?): ArrayList<MovieTab> {
        val tabs = ArrayList<MovieTab>()

        if (
            (content.isSeries || content.hasSeries) &&
            seasons != null && seasons.isNotEmpty()) {
            tabs.add(MovieTab.EPISODES)
        }

        if (extras != null && extras.isNotEmpty()) {
            tabs.add(MovieTab.EXTRAS)
        }
        return tabs
    }

    /**
     * Goes through the property setter, which detaches the play button's click listener.
     */
    fun clear() {
        playButtonClickListener = null
    }

    /**
     * Builds a line such as "Drama | Crime (year)" followed by the rating drawn in a box. The
     * subtitle is hidden when movieData is null or when genres, release year and rating are all
     * empty or zero.
     */
    private fun bindSubtitle(movie: VideoItem) {
        movie.movieData?.also { movieData ->
            if (!movieData.genres.isNullOrEmpty() || movieData.releaseYear != 0 || !movieData.mpaa.isNullOrEmpty()) {
                subtitle.visibility = View.VISIBLE
            } else {
                subtitle.visibility = View.GONE
                // Because also is inline, this return exits bindSubtitle itself, leaving the
                // subtitle hidden and its old text in place.
                return
            }

            val line = SpannableStringBuilder()
            movieData.genres?.let { line.append(TextUtils.join(" | ", it)) }
            if (movieData.releaseYear != 0) {
                if (line.isNotEmpty()) {
                    line.append(" ")
                }
                line.append("(${movieData.releaseYear})")
            }
            if (!movieData.mpaa.isNullOrEmpty()) {
                // Records whether text precedes the rating, so the span adds a left margin only
                // when there is something to separate it from.
                val separator = line.isNotEmpty()
                val startPos = line.length
                line.append(movieData.mpaa!!.trim())
                line.setSpan(MpaaSpan(separator), startPos, line.length, 0)
            }
            subtitle.text = line
        } ?: run {
            subtitle.visibility = View.GONE
        }
    }

    /**
     * Page order comes from the list built in getTabs, not from the order of these constants.
     */
    enum class MovieTab {
        EXTRAS, EPISODES
    }

    /**
     * An inner class so it can reach the outer resources and the seasons field; each position is
     * mapped through the tabs list, so getCount, getItem and getPageTitle agree on page order.
     */
    inner class TabsPagerAdapter(fm: FragmentManager, private val tabs: List<MovieTab>, private val video: VideoItem, private val channel: Channel) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = tabs.size

        override fun getItem(position: Int): Fragment {
            return when (tabs[position]) {
                MovieTab.EXTRAS -> MovieExtrasFragment.newInstance(video, channel)
                // The seasons given to bindExtra, which decided that this tab exists.
                MovieTab.EPISODES -> MovieEpisodesFragment.newInstance(video, channel, seasons)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (tabs[position]) {
                MovieTab.EXTRAS -> res.getString(R.string.tab_extras)
                MovieTab.EPISODES -> res.getString(R.string.tab_episodes)
            }
        }
    }

    /**
     * Replaces the rating text with a black box outlined in white, with the text drawn in white
     * inside. The paddings frame the text, and the optional left margin separates the box from the
     * preceding text.
     */
    inner class MpaaSpan(addLeftMargin: Boolean) : ReplacementSpan() {
        private val leftPadding = res.getDimension(R.dimen.small_margin)
        private val rightPadding = res.getDimension(R.dimen.tiny_margin)
        private val leftMargin = if (addLeftMargin) res.getDimension(R.dimen.med_margin) else 0f
        private val strokeWidth = res.getDimension(R.dimen.stroke_width)

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // The box runs from the left margin to the measured text width plus both paddings and
            // spans down to the line bottom.
            val rect = RectF(x + leftMargin, top + 10f, x + measureText(paint, text, start, end) + leftPadding + rightPadding + leftMargin, bottom.toFloat())
            paint.color = Color.BLACK
            paint.style = Paint.Style.FILL
            canvas.drawRect(rect, paint)
            paint.color = Color.WHITE
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            canvas.drawRect(rect, paint)

            paint.color = Color.WHITE
            paint.textSize = res.getDimension(R.dimen.mpaa_font_size)
            canvas.drawText(text, start, end, x + leftPadding + leftMargin, y - 2f, paint)
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // The reported width adds the stroke on both sides. For example, a 30px text width
            // with paddings 8 and 4, stroke 2 and margin 12 rounds to 58.
            return (measureText(paint, text, start, end) + leftPadding + rightPadding + 2 * strokeWidth + leftMargin).roundToInt()
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }

    }

    companion object {

        /**
         * A description laid out in more than this many lines gets the expand toggle.
         */
        private val LINES_TOTAL_TO_COLLAPSE = 3
    }
}
