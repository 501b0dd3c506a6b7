/*
 * Delegate adapter for ThumbnailViewData items in the channel-details list. It inflates the video
 * layout and creates ThumbnailCyteroViewHolders wired to two click handlers, one that selects a
 * video with its index and one that opens more actions. Both unwrap the item's nullable videoItem
 * and do nothing when it is null.
 */
package tv.powr.channel.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelsVideoItemCallback
import co.cytero.videoapp.util.AppSettings
import tv.powr.discover.ui.channel.thumbnail.ThumbnailCyteroViewHolder
import tv.powr.viewdata.VideoViewData

class ThumbnailAdapter(
    private val callbacks: ChannelsVideoItemCallback
) : DelegateAdapter.BaseListItemDelegateAdapter<VideoViewData.ThumbnailViewData, VideoViewData, ThumbnailCyteroViewHolder>() {

    override fun isMatchingType(item: Any): Boolean = item is VideoViewData.ThumbnailViewData

    /**
     * Read once when the adapter is constructed, so a later change to this setting does not reach
     * holders created by this adapter.
     */
    private val showVideoInfo = AppSettings.isVideoInfoEnabled()

    override val layoutRes = R.layout.item_channel_details_video

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        ThumbnailCyteroViewHolder(
            view,
            { videoItem, i -> videoItem.videoItem?.let { callbacks.onChannelVideoSelected(i, it) } },
            { videoItem, _ -> videoItem.videoItem?.let { callbacks.onMoreActionsClicked(it) } },
            showVideoInfo
        )
}
