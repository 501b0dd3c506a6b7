/*
 * Adapter for a channel's video list. It picks a poster or a regular row layout by channel type,
 * and its anonymous holders send row clicks and more-actions clicks to a
 * ChannelsVideoItemCallback. The callback is read when each click happens, so clearCallbacks
 * silences existing holders without rebuilding them. On bind, the base adapter fills the row
 * first, and then movie and series items have their context menu disabled.
 */
package co.cytero.videoapp.ui.fragment.channeldetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideoViewHolder;
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideosAdapter;

public class VideosAdapter extends BaseVideosAdapter {

    /**
     * Not final so that clearCallbacks can null it while holders are still alive.
     */
    private ChannelsVideoItemCallback mChannelsVideoItemCallback;
    private final boolean showMoreActions;

    VideosAdapter(Channel channel, ChannelsVideoItemCallback callback, boolean showMoreActions) {
        super(channel);
        mChannelsVideoItemCallback = callback;
        this.showMoreActions = showMoreActions;
    }

    @Override
    public BaseVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Channel channel = getChannel();
        View itemView;
        // Series and movie channels get the poster layout; every other channel gets the regular
        // video row layout.
        if (channel.isSeries() || channel.isMovie()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_details_poster, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_details_video, parent, false);
        }
        // The holder gets the same channel that was used to choose the layout.
        return new VideoViewHolder(itemView, getChannel(), showMoreActions) {

            @Override
            protected void onMoreClick() {
                if (mChannelsVideoItemCallback != null) {
                    // The item comes from the holder's adapter position at click time, not from
                    // the position it was bound at.
                    mChannelsVideoItemCallback.onMoreActionsClicked(VideosAdapter.this.getItem(getAdapterPosition()));
                }
            }

            @Override
            void onChannelVideoSelected(int position) {
                if (mChannelsVideoItemCallback != null) {
                    // The item is looked up by the position the base holder passes in, and that
                    // same value is handed to the callback.
                    mChannelsVideoItemCallback.onChannelVideoSelected(position, VideosAdapter.this.getItem(position));
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseVideoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base bind always runs first, and only real positions get the item check.
        if (position != RecyclerView.NO_POSITION) {
            VideoItem item = getItem(position);
            // An item that is a movie, a series or has a series loses its context menu; other
            // items stay as the base bind left them.
            if (item.isMovie() || item.isSeries() || item.hasSeries()) {
                holder.disableContextMenu();
            }
        }
    }

    /**
     * After this, clicks from existing holders do nothing, because both handlers check the
     * callback for null before calling it.
     */
    public void clearCallbacks() {
        mChannelsVideoItemCallback = null;
    }
}
