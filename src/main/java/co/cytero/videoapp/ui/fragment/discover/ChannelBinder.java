/*
 * Binds one channel shelf row of the discover list. It fills in the title, the loading hint and
 * the optional details icon, and ties horizontal scrolling to paging. It then hands the row to the
 * callbacks, which show or load the channel's videos. The spacing and minimum-height decorations
 * are built once per binder and cached in fields. Each bind swaps any matching decoration already
 * on the recycled inner list for the cached one, and unbind removes the cached ones and detaches
 * the adapter.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Predicate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import co.cytero.core.api.model.Channel;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.adapter.AdaptiveHeightDecorator;
import co.cytero.videoapp.ui.adapter.SpacesItemDecoration;
import co.cytero.videoapp.ui.adapter.SpacesItemDecorationKt;
import co.cytero.videoapp.ui.settings.AppearanceConfig;

public class ChannelBinder extends VideoGroupBinder {

    final Channel channel;
    /**
     * Cached spacing decoration, built lazily by getOffsetDecorator and set back to null in unbind
     * so the next bind builds a fresh one.
     */
    private ItemDecoration offsetDecorator = null;

    /**
     * Cached minimum-height decoration, with the same lifecycle as offsetDecorator.
     */
    private ItemDecoration adaptiveHeightDecorator = null;

    ChannelBinder(Channel channel) {
        super(1);
        this.channel = channel;
    }

    /**
     * Requires vh to be a ShelfViewHolder. discoveryCallbacks may be null; then detail clicks,
     * paging and loading all do nothing.
     */
    @Override
    void bind(ViewHolder vh, InnerDiscoveryCallbacks discoveryCallbacks) {
        ShelfViewHolder holder = (ShelfViewHolder) vh;
        Resources res = holder.itemView.getResources();

        int minChannelHeight = AppearanceConfig.get().getChannelMinHeight(vh.itemView.getContext(), channel);
        holder.videos.setMinimumHeight(minChannelHeight);

        holder.setupScrolling();

        // The inner list container itself cannot take focus, in touch mode or otherwise.
        holder.videos.setFocusableInTouchMode(false);
        holder.videos.setFocusable(false);

        // Accessibility
        String propertyHintLoading = res.getString(R.string.hint_loading,
                channel.title);
        holder.progress.setContentDescription(propertyHintLoading);

        // Only horizontal movement (dx not zero) asks for more items. Callbacks with dx of zero,
        // such as after a layout pass, only refresh the scroll indicators.
        holder.videos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                holder.updateScrollVisibility();
                if (dx != 0 && discoveryCallbacks != null) {
                    discoveryCallbacks.loadMoreVideosIfNeeded(holder.videos, channel);
                }
            }
        });

        holder.title.setText(channel.title);

        // Accessibility
        if (!channel.isDynamic()) {
            String propertyHint = holder.itemView.getResources().getString(
                    R.string.hint_show_channel_details,
                    channel.title);

            holder.moreIcon.setContentDescription(propertyHint);

            holder.moreIcon.setOnClickListener(v -> {
                if (discoveryCallbacks != null) {
                    discoveryCallbacks.onChannelDetailsClick(channel);
                }
            });

            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        holder.setupList();
        // Decorations are swapped rather than only added, so a recycled row does not stack spacing
        // or height rules from earlier binds.
        setupOffsetDecorator(holder.videos);
        setupAdaptiveHeightDecorator(holder.videos);
        if (discoveryCallbacks != null) {
            discoveryCallbacks.showOrRequestChannel(channel, holder, this);
        }
    }

    /**
     * Removes only the first SpacesItemDecoration found. If that is this binder's cached instance,
     * it is removed and added back rather than duplicated.
     */
    private void setupOffsetDecorator(final RecyclerView recyclerView) {
        ItemDecoration offsetDecorator = findDecorator(recyclerView, it -> it instanceof SpacesItemDecoration);
        if (offsetDecorator != null) {
            recyclerView.removeItemDecoration(offsetDecorator);
        }

        recyclerView.addItemDecoration(getOffsetDecorator(recyclerView));
    }

    private void setupAdaptiveHeightDecorator(final RecyclerView recyclerView) {
        ItemDecoration adaptiveHeightDecorator = findDecorator(recyclerView, it -> it instanceof AdaptiveHeightDecorator);

        // Read on every call, but used only when the decoration is first created. Later binds
        // reuse the cached decorator with its original height.
        int minChannelHeight = AppearanceConfig.get().getChannelMinHeight(recyclerView.getContext(), channel);

        if (adaptiveHeightDecorator != null) {
            recyclerView.removeItemDecoration(adaptiveHeightDecorator);
        }

        recyclerView.addItemDecoration(getAdaptiveHeightDecorator(minChannelHeight));
    }

    /**
     * Linear scan in decoration order. It returns the first match, or null when nothing matches,
     * including when the list has no decorations.
     */
    @Nullable
    private ItemDecoration findDecorator(final RecyclerView recyclerView, final Predicate<ItemDecoration> predicate) {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
            if (predicate.test(itemDecoration)) {
                return itemDecoration;
            }
        }

        return null;
    }

    /**
     * Leaves the recycled row with no adapter, none of this binder's decorations and both scroll
     * indicators hidden.
     */
    @Override
    public void unbind(@NonNull ViewHolder vh) {
        super.unbind(vh);
        ShelfViewHolder holder = (ShelfViewHolder) vh;
        holder.videos.setAdapter(null);

        if (offsetDecorator != null) {
            holder.videos.removeItemDecoration(offsetDecorator);
            offsetDecorator = null;
        }

        if (adaptiveHeightDecorator != null) {
            holder.videos.removeItemDecoration(adaptiveHeightDecorator);
            adaptiveHeightDecorator = null;
        }

        holder.setScrollVisibility(false, false);
    }

    private ItemDecoration getOffsetDecorator(View view) {
        if (offsetDecorator != null) {
            return offsetDecorator;
        }

        // Spacing is the small_margin dimension in whole pixels, read from the given view's
        // resources.
        int offset = view.getResources().getDimensionPixelSize(R.dimen.small_margin);
        offsetDecorator = SpacesItemDecorationKt.FixedSpacesItemDecoration(offset);

        return offsetDecorator;
    }

    /**
     * The argument matters only on the first call; once a decorator is cached it is returned
     * unchanged.
     */
    private ItemDecoration getAdaptiveHeightDecorator(int minChannelHeight) {
        if (adaptiveHeightDecorator != null) {
            return adaptiveHeightDecorator;
        }

        adaptiveHeightDecorator = new AdaptiveHeightDecorator(minChannelHeight);
        return adaptiveHeightDecorator;
    }
}
