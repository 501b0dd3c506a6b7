/*
 * Holds the views of one shelf row: a title header, a horizontal list of videos, left and right
 * scroll arrows, progress and empty indicators, and the channel bound to the row. Binders call
 * setupScrolling and setupList while binding. The visibility methods fade the arrows, progress or
 * empty view in or out through AnimUtil, while setScrollVisibility switches the arrows at once
 * with no animation.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Channel;
import co.cytero.videoapp.R;
import co.cytero.videoapp.util.AnimUtil;

public class ShelfViewHolder extends RecyclerView.ViewHolder {
    /**
     * Pixels moved on each 16 ms tick while an arrow is held. The left arrow receives the negated
     * value.
     */
    private static final int CHANNEL_ARROW_SCROLL_STEP = 20;

    final View titleContainer;
    final TextView title;
    final View moreIcon;
    final RecyclerView videos;
    final ImageButton leftScroll;
    final ImageButton rightScroll;
    final View progress;
    final View empty;
    // Channel currently bound to this holder.
    Channel channel;

    ShelfViewHolder(View view) {
        super(view);

        titleContainer = view.findViewById(R.id.channel_title_container);
        title = view.findViewById(R.id.channel_title);
        moreIcon = view.findViewById(R.id.ic_more);
        videos = view.findViewById(R.id.videos);
        leftScroll = view.findViewById(R.id.scroll_left);
        rightScroll = view.findViewById(R.id.scroll_right);
        progress = view.findViewById(R.id.progress);
        empty = view.findViewById(R.id.empty);
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
    public Channel getChannel() {
        return channel;
    }

    private boolean isAdded() {
        // Always true, so every call guarded by isAdded runs.
        return true;
    }

    void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        videos.setLayoutManager(layoutManager);
        // Drops the earlier adapter, so a reused holder stops showing the previous row's items
        // until its new adapter is set.
        videos.setAdapter(null);
    }

    void setupScrolling() {
        // A view holds only one touch listener, so each call replaces the listeners attached
        // before it.
        leftScroll.setOnTouchListener(new ScrollChannelTouchListener(this, -CHANNEL_ARROW_SCROLL_STEP));
        rightScroll.setOnTouchListener(new ScrollChannelTouchListener(this, CHANNEL_ARROW_SCROLL_STEP));
    }

    void updateScrollVisibility() {
        // canScrollHorizontally(-1) is true when content lies off to the left and (1) when content
        // lies off to the right. Each arrow is therefore shown only in a direction where there is
        // more to see.
        updateScrollVisibility(videos.canScrollHorizontally(-1), videos.canScrollHorizontally(1));
    }

    void updateScrollVisibility(boolean canLeft, boolean canRight) {
        if (isAdded()) {
            AnimUtil.changeVisibilityWithFade(leftScroll, canLeft);
            AnimUtil.changeVisibilityWithFade(rightScroll, canRight);
        }
    }

    void setScrollVisibility(boolean canLeft, boolean canRight) {
        // Hidden arrows use GONE, so they take up no layout space.
        leftScroll.setVisibility(canLeft ? View.VISIBLE : View.GONE);
        rightScroll.setVisibility(canRight ? View.VISIBLE : View.GONE);
    }

    void setProgressVisible(boolean visible) {
        if (isAdded()) {
            AnimUtil.changeVisibilityWithFade(progress, visible);
        }
    }

    void setEmptyViewVisible(boolean visible) {
        if (isAdded()) {
            AnimUtil.changeVisibilityWithFade(empty, visible);
        }

    }
}
