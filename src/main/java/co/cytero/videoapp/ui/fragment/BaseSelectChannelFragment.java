/*
 * Base for channel-picking fragments: it sends a user's channel and video choice to the host
 * activity, which it takes as a ChannelSelectedListener once the activity is created and drops
 * when the view is destroyed. Each sendChannelSelected overload logs the choice and then picks a
 * listener method by channel type. Movie and series channels go to onMovieSelected, live-event
 * channels go to onLiveEventSelected, and every other channel goes to onChannelSelected.
 */
package co.cytero.videoapp.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import co.cytero.core.api.model.Category;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.ui.event.ChannelSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract public class BaseSelectChannelFragment extends FragmentWithLandActionBar {
    protected ChannelSelectedListener mChannelSelectedListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ChannelSelectedListener, or this cast throws
        // ClassCastException.
        mChannelSelectedListener = (ChannelSelectedListener) getActivity();
    }

    protected void sendChannelSelected(Category category, Channel channel, int position, List<VideoItem> videoItems) {
        DPLog.i("Selected channel [%s] of type [%s], index [%d]", channel.code, channel.getContentType(), position);
        if (mChannelSelectedListener != null) {
            // A null list gives no video, and with no video nothing is sent to the listener.
            VideoItem videoItem = videoItems != null ? videoItems.get(position) : null;
            if (videoItem != null) {
                // Movie and series are checked first, so a movie channel whose item is a live
                // event still goes to onMovieSelected.
                if (channel.isMovie() || channel.isSeries())
                    mChannelSelectedListener.onMovieSelected(channel, videoItem);
                else if (channel.isLiveEvents() || videoItem.isLiveEvent())
                    mChannelSelectedListener.onLiveEventSelected(channel, videoItem);
                else
                if("all".equals(channel.getDynamicVideoType())){
                    // For the "all" dynamic type only the chosen item is sent, at index 0. For
                    // example, position 4 in a list of 10 becomes a one-item list at index 0.
                    mChannelSelectedListener.onChannelSelected(category, channel, 0, Collections.singletonList(videoItem));
                } else {
                    mChannelSelectedListener.onChannelSelected(category, channel, position, videoItems);
                }
            }
        }
    }

    protected void sendChannelSelected(Category category, Channel channel, VideoItem videoItem, ArrayList<VideoItem> items) {
        DPLog.i("Selected channel [%s], video [%s]", channel.code, videoItem.getUid());
        if (mChannelSelectedListener != null) {
            // Unlike the position-based overload, this one checks only the channel for live events
            // and ignores the item's own live-event flag.
            if (channel.isMovie() || channel.isSeries())
                mChannelSelectedListener.onMovieSelected(channel, videoItem);
            else if (channel.isLiveEvents())
                mChannelSelectedListener.onLiveEventSelected(channel, videoItem);
            else
                mChannelSelectedListener.onChannelSelected(category, channel, videoItem, items);
        }
    }

    protected void sendChannelSelected(Category category, Channel channel, VideoItem videoItem) {
        DPLog.i("Selected channel [%s], video [%s]", channel.code, videoItem.getUid());
        mChannelSelectedListener.onChannelSelected(category, channel, videoItem);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so the null-guarded overloads send nothing once the
        // view is gone.
        mChannelSelectedListener = null;
        super.onDestroyView();
    }

    @Override
    protected int getAvailableOrientations() {
        return 3;
    }
}
