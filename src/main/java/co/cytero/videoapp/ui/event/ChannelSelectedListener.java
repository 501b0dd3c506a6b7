package co.cytero.videoapp.ui.event;

import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;

import java.util.List;

/**
 * Receives the user's choice of a channel, live event or movie. The onChannelSelected overloads
 * differ in how the content is given: an index into a list, a single item, or an item together
 * with a list.
 */
public interface ChannelSelectedListener {
    /**
     * Called on channel selected or click
     * @param category Channel's selected category
     * @param channel Selected channel
     * @param numPlay Position of content, that should be played
     * @param videos Available content
     * */
    void onChannelSelected(Category category, Channel channel, int numPlay, List<VideoItem> videos);

    void onChannelSelected(Category category, Channel channel, VideoItem videoItem);

    void onChannelSelected(Category category, Channel channel, int numPlay, List<VideoItem> videos, long channelId);

    void onChannelSelected(Category category, Channel channel, VideoItem videoItem, List<VideoItem> videos);

    void onLiveEventSelected(Channel channel, VideoItem videoItem);

    void onMovieSelected(Channel channel, VideoItem videoItem);
}
