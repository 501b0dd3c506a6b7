/*
 * Composite list adapter for one Discover channel shelf. Items are diffed with VideoViewData.DIFF,
 * and each goes to the first delegate whose type check matches: ThumbnailViewData to the thumbnail
 * delegate, PosterViewData to the poster delegate. Thumbnail clicks report the channel and the
 * adapter position to the discovery callbacks. Poster clicks report the channel and the video to
 * the channel listener. Either callback may be null, and a null one makes those taps do nothing.
 */
package tv.powr.discover.ui.channel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.core.api.model.Channel
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.event.ChannelSelectedListener
import co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks
import co.cytero.videoapp.util.AppSettings
import tv.powr.discover.ui.channel.poster.PosterViewHolder
import tv.powr.discover.ui.channel.thumbnail.ThumbnailCyteroViewHolder
import tv.powr.viewdata.VideoViewData

/**
 * The videos of one Discover shelf. A video opens at its position in the channel; a movie or series
 * poster opens its details; the more button opens the context menu.
 */
class ChannelAdapter(
    channel: Channel,
    channelSelectedListener: ChannelSelectedListener?,
    discoveryCallbacks: InnerDiscoveryCallbacks?
) : AsyncCompositeDelegateAdapter<VideoViewData>(
    VideoViewData.DIFF,
    ThumbnailDelegate(channel, discoveryCallbacks),
    PosterDelegate(channel, channelSelectedListener)
) {

    private class ThumbnailDelegate(
        private val channel: Channel,
        private val discoveryCallbacks: InnerDiscoveryCallbacks?
    ) : DelegateAdapter.BaseListItemDelegateAdapter<VideoViewData.ThumbnailViewData, VideoViewData, ThumbnailCyteroViewHolder>() {

        /**
         * Read once when the adapter is built, so a later change to the setting reaches only
         * adapters built after it.
         */
        private val showVideoInfo = AppSettings.isVideoInfoEnabled()

        override val layoutRes: Int = R.layout.item_discover_video

        override fun isMatchingType(item: Any): Boolean = item is VideoViewData.ThumbnailViewData

        /**
         * A position of NO_POSITION means the holder is no longer tied to an adapter item, for
         * example during removal. Such clicks are dropped rather than sent with a bad index.
         */
        override fun createViewHolder(view: View): RecyclerView.ViewHolder =
            ThumbnailCyteroViewHolder(
                view,
                { _, position -> if (position != RecyclerView.NO_POSITION) discoveryCallbacks?.sendChannelSelected(channel, position) },
                { _, position -> if (position != RecyclerView.NO_POSITION) discoveryCallbacks?.onMoreActionsClicked(channel, position) },
                showVideoInfo
            )
    }

    private class PosterDelegate(
        private val channel: Channel,
        private val channelSelectedListener: ChannelSelectedListener?
    ) : DelegateAdapter.BaseListItemDelegateAdapter<VideoViewData.PosterViewData, VideoViewData, PosterViewHolder>() {

        override val layoutRes: Int = R.layout.item_discover_poster

        override fun isMatchingType(item: Any): Boolean = item is VideoViewData.PosterViewData

        /**
         * The position is ignored here because the movie listener takes the video itself, not its
         * index.
         */
        override fun createViewHolder(view: View): RecyclerView.ViewHolder =
            PosterViewHolder(view) { video, _ -> channelSelectedListener?.onMovieSelected(channel, video) }
    }
}
