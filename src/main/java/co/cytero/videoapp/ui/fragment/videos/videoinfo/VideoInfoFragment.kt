/*
 * Shows metadata for one video: title, genre, duration, live state, publish date, description,
 * directors, creators and cast. onCreateView caches every view and then lays out the published row
 * for the current orientation. refreshByVideoInfo turns the VideoItem and optional MovieData into
 * strings and passes each one to refreshField. refreshField hides a value and its label when the
 * string is null or empty. showProgress and hideProgress swap the spinner and the scroll area.
 */
package co.cytero.videoapp.ui.fragment.videos.videoinfo

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.cytero.core.api.model.LiveEvent
import co.cytero.core.api.model.MovieData
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.DPLog
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.IRouter
import co.cytero.videoapp.ui.base.BasePresenteredFragment
import co.cytero.videoapp.util.AppSettings
import co.cytero.videoapp.util.FormatUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic

/**
 * Fragment for displaying video info.
 */
class VideoInfoFragment : BasePresenteredFragment<IRouter, IVideoInfoPresenter>(), IVideoInfoView {

    /**
     * These lateinit views are assigned only in onCreateView, so the view callbacks below must not
     * run before it.
     */
    private lateinit var name: TextView
    private lateinit var genre: TextView
    private lateinit var duration: TextView
    private lateinit var durationLabel: TextView
    private lateinit var live: TextView
    private lateinit var liveLabel: TextView
    private lateinit var published: TextView
    private lateinit var publishedLabel: TextView
    private lateinit var description: TextView

    private lateinit var directedBy: TextView
    private lateinit var directedByLabel: TextView
    private lateinit var creators: TextView
    private lateinit var creatorsLabel: TextView
    private lateinit var cast: TextView
    private lateinit var castLabel: TextView
    private lateinit var horizontalInfoLt: ConstraintLayout
    private lateinit var progress: View
    private lateinit var infoScrollLt: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_video_info, container, false)

        name = view.find(R.id.name)
        genre = view.find(R.id.genre)
        duration = view.find(R.id.duration)
        durationLabel = view.find(R.id.durationLabel)
        live = view.find(R.id.live)
        liveLabel = view.find(R.id.liveLabel)
        published = view.find(R.id.published)
        publishedLabel = view.find(R.id.publishedLabel)
        description = view.find(R.id.description)
        directedBy = view.find(R.id.directedBy)
        directedByLabel = view.find(R.id.directedByLabel)
        creators = view.find(R.id.creators)
        creatorsLabel = view.find(R.id.creatorsLabel)
        cast = view.find(R.id.cast)
        castLabel = view.find(R.id.castLabel)
        horizontalInfoLt = view.find(R.id.horizontal_info_lt)
        progress = view.find(R.id.progress)
        infoScrollLt = view.find(R.id.info_scroll_lt)

        // Runs after horizontalInfoLt is assigned, because refreshLt clones its constraints.
        refreshLt()

        return view
    }

    override fun createPresenter(): IVideoInfoPresenter {
        // The presenter receives the arguments Bundle built by newInstance.
        return VideoInfoPresenter(this, arguments)
    }

    override fun refreshByVideoInfo(videoItem: VideoItem, movieData: MovieData?) {
        name.text = videoItem.title

        // Genres are joined with " | ", so Drama and Comedy give "Drama | Comedy". A null
        // movieData or genre list hides the genre view, which has no label.
        val genreStr: String? = movieData?.genres?.let { TextUtils.join(" | ", it) }
        refreshField(genre, genreStr)

        // Duration is shown only for non-live items with a positive length. Zero, null or any live
        // event hides both duration and its label.
        val sec = videoItem.mContentDetails?.mDurationInSec
        val durationStr =
            if (!videoItem.isLiveEvent && sec != null && sec > 0) {
                FormatUtil.formatSecondsToVideoInfoTime(sec.toLong())
            } else {
                null
            }
        refreshField(duration, durationStr, durationLabel)

        // The live row appears only for live events. Other items pass null, which hides it.
        val liveStr = if (videoItem.isLiveEvent) {
            getLiveState(videoItem)
        } else {
            null
        }
        refreshField(live, liveStr, liveLabel)

        val publishedDate: Date? = videoItem.creationDate
        // The publish date needs three things: the app setting enabled, a non-live item and a
        // non-null creationDate.
        val publishStr = if (AppSettings.showPublishDate() && !videoItem.isLiveEvent && publishedDate != null) {
            FormatUtil.parseToDefaultDateFormat(publishedDate.time, false)
        } else {
            null
        }
        refreshField(published, publishStr, publishedLabel)
        refreshField(description, videoItem.description)


        // Directors, creators and cast are each joined with ", ". Any null list hides that value
        // together with its label.
        val directedByStr: String? = movieData?.directors?.let { TextUtils.join(", ", it) }
        refreshField(directedBy, directedByStr, directedByLabel)

        val creatorsStr: String? = movieData?.creators?.let { TextUtils.join(", ", it) }
        refreshField(creators, creatorsStr, creatorsLabel)

        val castStr: String? = movieData?.cast?.let { TextUtils.join(", ", it) }
        refreshField(cast, castStr, castLabel)
    }

    /**
     * Ended is checked before started, so an event flagged as both reads as ended. Upcoming events
     * show their parsed start time. A missing start time gives the not-available text. A parse
     * failure is logged and returns null, which hides the live row.
     */
    private fun getLiveState(videoItem: VideoItem): String? {
        return when {
            videoItem.isLiveEventEnded -> resources.getString(R.string.ended).uppercase()
            videoItem.isLiveEventStarted -> resources.getString(R.string.now).uppercase()
            else -> {
                var timeText: String? = null
                val liveEvent: LiveEvent? = videoItem.liveEvent
                if (liveEvent == null || liveEvent.startTime == null) {
                    getString(R.string.not_available)
                } else {
                    // Locale.US keeps parsing independent of the device locale. The pattern
                    // expects milliseconds and a literal Z.
                    val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    // The quoted 'Z' is matched as text, not as a zone, so UTC must be set here.
                    // Otherwise the string would be read in the device's zone.
                    dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
                    try {
                        timeText = dateFormatter.parse(liveEvent.startTime)?.let {
                            FormatUtil.parseToDefaultDateFormat(it.time, true)
                        }
                    } catch (e: ParseException) {
                        DPLog.e(e, "Cannot parse live event start date")
                    }
                    timeText
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        refreshLt()
    }

    private fun refreshLt() {
        val orientation = resources.configuration.orientation

        // The ConstraintSet is cloned from the current layout so only publishedLabel's constraints
        // change.
        val cs = ConstraintSet()
        cs.clone(horizontalInfoLt)

        // In landscape publishedLabel sits under subtitle, beside duration. In portrait it stacks
        // under durationLabel, aligned to its start.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cs.connect(R.id.publishedLabel, ConstraintSet.TOP, R.id.subtitle, ConstraintSet.BOTTOM)
            cs.connect(R.id.publishedLabel, ConstraintSet.START, R.id.duration, ConstraintSet.END)
        } else {
            cs.connect(R.id.publishedLabel, ConstraintSet.TOP, R.id.durationLabel, ConstraintSet.BOTTOM)
            cs.connect(R.id.publishedLabel, ConstraintSet.START, R.id.durationLabel, ConstraintSet.START)
        }

        cs.applyTo(horizontalInfoLt)
    }

    /**
     * Text is always set, even when hidden. Visibility is computed once and shared by the value
     * view and its optional label.
     */
    private fun refreshField(valueView: TextView, value: String?, relatedView: View? = null) {
        valueView.text = value

        val visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        valueView.visibility = visibility
        relatedView?.visibility = visibility
    }

    /**
     * The spinner and info scroll area are never visible together.
     */
    override fun showProgress() {
        progress.visibility = VISIBLE
        infoScrollLt.visibility = GONE
    }

    override fun hideProgress() {
        progress.visibility = GONE
        infoScrollLt.visibility = VISIBLE
    }

    companion object {
        @JvmStatic
        fun newInstance(extras: Bundle): VideoInfoFragment {
            val fragment = VideoInfoFragment()

            // The extras are copied into a new Bundle, so the fragment holds its own arguments
            // rather than the caller's Bundle.
            val arguments = Bundle()
            arguments.putAll(extras)
            fragment.arguments = arguments

            return fragment
        }

    }
}
