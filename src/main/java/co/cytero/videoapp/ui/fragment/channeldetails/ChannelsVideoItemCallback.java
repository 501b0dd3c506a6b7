/*
 * Receives a tapped video with its list position, or a more-actions request.
 */
package co.cytero.videoapp.ui.fragment.channeldetails;

import co.cytero.core.api.model.VideoItem;

public interface ChannelsVideoItemCallback {
    void onChannelVideoSelected(int position, VideoItem video);

    void onMoreActionsClicked(VideoItem videoItem);
}
