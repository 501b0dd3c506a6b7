/*
 * Actions that the discover list's adapters and binders report back to their owner.
 * VideoGroupAdapter passes one implementation into each binder's bind, and PlaylistsAdapter calls
 * onPlaylistSelected when a playlist item is clicked.
 */
package co.cytero.videoapp.ui.fragment.discover;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.FeaturedVideoItem;
import co.cytero.core.api.model.Playlist;

public interface InnerDiscoveryCallbacks {
    void onMoreActionsClicked(Channel channel, int position);

    void onChannelDetailsClick(Channel channel);

    void loadMoreVideosIfNeeded(RecyclerView recycler, Channel channel);

    void sendChannelSelected(Channel channel, Integer position);

    void onFeaturedVideoClick(FeaturedVideoItem featuredItem);

    void onPlaylistSelected(Playlist playlist);

    void onContextMenuClicked(FeaturedVideoItem featuredVideoItem);

    void showOrRequestChannel(Channel channel, ShelfViewHolder holder, final ChannelBinder channelBinder);
}
