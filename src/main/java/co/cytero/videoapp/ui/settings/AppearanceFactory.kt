/*
 * Picks the layout and view holder for video list items from one appearance setting, and fills in
 * the Blaze-specific text of a bound holder. The setting is read once, so createVideoView and
 * createVideoHolder always pair the Blaze layout with BlazeVideoViewHolder and the Cytero layout
 * with VideoViewHolder. bindBlazeViewHolder returns early for holders of any other kind.
 */
package co.cytero.videoapp.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideoViewHolder
import co.cytero.videoapp.ui.fragment.discover.BlazeVideoViewHolder
import co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks
import co.cytero.videoapp.ui.fragment.discover.VideoViewHolder
import co.cytero.videoapp.util.FormatUtil

object AppearanceFactory {
    /**
     * Read once, when the object is first used, so every view and holder made later in the same
     * process follows that one value.
     */
    private val config = AppearanceConfig.get()

    @JvmStatic
    fun createMovieView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie_poster, parent, false)
    }

    @JvmStatic
    fun createVideoView(parent: ViewGroup): View {
        val layout = if (config == AppearanceConfig.BLAZE) {
            R.layout.item_video_thumb_blaze
        } else {
            R.layout.item_video_thumb_cytero
        }
        return LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
    }

    @JvmStatic
    fun createVideoHolder(
        itemView: View,
        channel: Channel,
        discoveryCallbacks: InnerDiscoveryCallbacks,
        showVideoInfo: Boolean
    ): VideoViewHolder {
        // Uses the same test as createVideoView, so the holder class matches the layout its item
        // view was inflated from.
        return if (config == AppearanceConfig.BLAZE) {
            BlazeVideoViewHolder(itemView, channel, discoveryCallbacks, showVideoInfo)
        } else {
            VideoViewHolder(itemView, channel, discoveryCallbacks, showVideoInfo)
        }
    }


    @JvmStatic
    fun bindBlazeViewHolder(baseHolder: BaseVideoViewHolder, item: VideoItem) {
        val holder = baseHolder as? BlazeVideoViewHolder ?: return
        val context = baseHolder.itemView.context

        val isLiveEvent = item.videoType == "liveEvent"

        // The live text is the live title plus a status: the upper-cased ended string, else the
        // now string once started, else the formatted info or, when that is empty, the
        // not-available string. Ended is checked first, so it wins when both flags are set.
        if (isLiveEvent) {
            var extraInfoText = FormatUtil.formatExtraInfoForLiveEvent(item)
            if (item.isLiveEventEnded) {
                extraInfoText = context.getString(R.string.ended).uppercase()
            } else if (item.isLiveEventStarted) {
                extraInfoText = context.getString(R.string.now)
            } else {
                if (extraInfoText.isEmpty()) {
                    extraInfoText = context.getString(R.string.not_available)
                }
            }
            holder.setExtraInfoText("${context.getString(R.string.live_title)} $extraInfoText")
        } else {
            val extraInfoText = FormatUtil.formatExtraInfo(item)
            holder.setExtraInfoText(extraInfoText)
        }

        val is24by7 = item.liveEvent?.is24by7LiveEvent ?: false

        // Episodes show the series title, or nothing if there is none. Live events show the live
        // event string, prefixed by the 24/7 string and a space only when is24by7 is true. Every
        // other type shows an empty string.
        val groupInfoText = if (item.videoType == "episode") {
            item.seriesData?.title ?: ""
        } else if (item.videoType == "liveEvent") {
            ("${context.getString(R.string.twenty_four_on_seven)} "
                .takeIf { is24by7 } ?: "") + context.getString(R.string.live_event)
        } else {
            ""
        }

        holder.setGroupInfoText(groupInfoText)
        holder.setLiveVisibility(item.videoType == "liveEvent" && item.isLiveEventStarted)
    }
}
