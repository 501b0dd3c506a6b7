/*
 * Represents what is currently selected in the movie info screen as a value with only getters.
 * Static factories are the only way to create it. Each factory sets a Type tag plus the fields
 * that matter for that tag, and leaves every other field null (index 0). Readers should check
 * getType() first and then read only the fields that type fills. The private builder writes
 * straight into one SelectedItem and hands back that same instance.
 */
package co.cytero.videoapp.ui.viewmodel.movieinfo;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.data.entity.VideoId;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("unused")
public class SelectedItem {

    /**
     * Tag that decides which fields are filled. Movie and Series carry videoItem and channel.
     * Episode carries videoId, videoItem and timestamp. Extra carries videoItems, index and
     * videoItem. None carries nothing.
     */
    public enum Type {
        None,
        Movie,
        Series,
        Episode,
        Extra
    }

    private Type type;

    private VideoItem videoItem;
    private Channel channel;
    private ArrayList<VideoItem> videoItems;
    /**
     * Stays 0 for every type except Extra, so an index of 0 alone does not mean the first extra is
     * selected.
     */
    private int index;
    private VideoId videoId;
    /**
     * Boxed so that null can mean "no timestamp"; only the Movie and Episode factories ever set
     * it.
     */
    private Long timestamp;

    public Type getType() {
        return type;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public Channel getChannel() {
        return channel;
    }

    public ArrayList<VideoItem> getVideoItems() {
        return videoItems;
    }

    public int getIndex() {
        return index;
    }

    public VideoId getVideoId() {
        return videoId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Produces a None item with all reference fields null and index 0.
     */
    public static SelectedItem unselect() {
        return builder()
                .setType(Type.None)
                .build();
    }

    public static SelectedItem selectMovie(VideoItem videoItem, Channel channel) {
        // Same as the three-argument form with a null timestamp.
        return selectMovie(videoItem, channel, null);
    }

    public static SelectedItem selectMovie(VideoItem videoItem, Channel channel, Long timestamp) {
        return builder()
                .setType(Type.Movie)
                .setVideoItem(videoItem)
                .setChannel(channel)
                .setTimestamp(timestamp)
                .build();
    }

    /**
     * There is no timestamp overload for series, so getTimestamp() is always null for this type.
     */
    public static SelectedItem selectSeries(VideoItem videoItem, Channel channel) {
        return builder()
                .setType(Type.Series)
                .setVideoItem(videoItem)
                .setChannel(channel)
                .build();
    }

    /**
     * Both episode overloads go through buildEpisode; this one passes a null timestamp.
     */
    public static SelectedItem selectEpisode(VideoId videoId, VideoItem videoItem) {
        return buildEpisode(videoId, videoItem, null);
    }

    public static SelectedItem selectEpisode(VideoId videoId, VideoItem videoItem, Long timestamp) {
        return buildEpisode(videoId, videoItem, timestamp);
    }

    private static SelectedItem buildEpisode(VideoId videoId, VideoItem videoItem, Long timestamp) {
        return builder()
                .setType(SelectedItem.Type.Episode)
                .setVideId(videoId)
                .setVideoItem(videoItem)
                .setTimestamp(timestamp)
                .build();
    }

    public static SelectedItem selectExtra(VideoItem[] videoItems, int index, VideoItem videoItem) {
        // Copies the array into a new ArrayList, so later writes to the array do not change the
        // item; a null array throws from Arrays.asList.
        return selectExtra(new ArrayList<>(Arrays.asList(videoItems)), index, videoItem);
    }

    /**
     * The list is kept by reference, index is not checked against its size, and videoItem is not
     * checked against videoItems.get(index).
     */
    public static SelectedItem selectExtra(ArrayList<VideoItem> videoItems, int index, VideoItem videoItem) {
        return builder()
                .setType(Type.Extra)
                .setVideoItems(videoItems)
                .setIndex(index)
                .setVideoItem(videoItem)
                .build();
    }

    private static SelectedItemBuilder builder() {
        return new SelectedItemBuilder();
    }

    /**
     * The SelectedItem is created once in the constructor and every setter mutates it, so build()
     * returns that same object; each factory calls builder() to get a fresh one.
     */
    private static class SelectedItemBuilder {

        private final SelectedItem selectedItem;

        SelectedItemBuilder() {
            this.selectedItem = new SelectedItem();
        }

        public SelectedItemBuilder setType(Type type) {
            selectedItem.type = type;
            return this;
        }

        public SelectedItemBuilder setVideoItem(VideoItem videoItem) {
            selectedItem.videoItem = videoItem;
            return this;
        }

        public SelectedItemBuilder setChannel(Channel channel) {
            selectedItem.channel = channel;
            return this;
        }

        public SelectedItemBuilder setVideoItems(ArrayList<VideoItem> videoItems) {
            selectedItem.videoItems = videoItems;
            return this;
        }

        public SelectedItemBuilder setIndex(int index) {
            selectedItem.index = index;
            return this;
        }

        public SelectedItemBuilder setTimestamp(Long timestamp) {
            selectedItem.timestamp = timestamp;
            return this;
        }

        public SelectedItemBuilder setVideId(VideoId videoId) {
            selectedItem.videoId = videoId;
            return this;
        }

        public SelectedItem build() {
            return selectedItem;
        }
    }
}
