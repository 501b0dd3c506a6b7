/*
 * Delegate adapter that claims only PosterViewData items in the composite channel-details list and
 * inflates the poster layout for them. It creates PosterViewHolders whose click lambda receives
 * the item and then the index, and passes them to onChannelVideoSelected in the reverse order,
 * index first.
 */
package tv.powr.channel.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelsVideoItemCallback
import tv.powr.discover.ui.channel.poster.PosterViewHolder
import tv.powr.viewdata.VideoViewData

class PosterAdapter(
    private val callbacks: ChannelsVideoItemCallback
) : DelegateAdapter.BaseListItemDelegateAdapter<VideoViewData.PosterViewData, VideoViewData, PosterViewHolder>() {

    override fun isMatchingType(item: Any): Boolean = item is VideoViewData.PosterViewData

    override val layoutRes = R.layout.item_channel_details_poster

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        PosterViewHolder(view) { videoItem, i -> callbacks.onChannelVideoSelected(i, videoItem) }
}
