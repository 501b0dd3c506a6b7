package tv.powr.channel.ui.adapter

import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.videoapp.ui.fragment.channeldetails.ChannelsVideoItemCallback
import tv.powr.viewdata.VideoViewData

/**
 * Items are diffed with DIFF and handled by ThumbnailAdapter or PosterAdapter, depending on
 * their type.
 */
class ChannelDetailsAdapter(callback: ChannelsVideoItemCallback) : AsyncCompositeDelegateAdapter<VideoViewData>(
    diffCallback = VideoViewData.DIFF,
    ThumbnailAdapter(callback),
    PosterAdapter(callback)
)
