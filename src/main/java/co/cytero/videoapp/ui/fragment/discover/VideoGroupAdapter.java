/*
 * Drives the discover screen's vertical list. Each position maps to one VideoGroupBinder in the
 * shared binders list: the binder's type chooses the row layout, and the binder fills the holder
 * and later releases it. Video and playlist types share the shelf layout, and any other type gets
 * the featured layout. The adapter remembers the featured holder so that clear can stop its
 * auto-scroll. clear also drops the callbacks and disposes every binder, so any binds after that
 * receive null callbacks.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.videoapp.R;

import java.util.List;

public class VideoGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<VideoGroupBinder> binders;
    /**
     * Only the most recently created featured holder is kept here.
     */
    private FeaturedViewHolder mFeaturedViewHolder = null;
    private InnerDiscoveryCallbacks mInnerDiscoveryCallbacks;

    VideoGroupAdapter(List<VideoGroupBinder> binders, Context context, InnerDiscoveryCallbacks innerDiscoveryCallbacks) {
        mInflater = LayoutInflater.from(context);
        this.binders = binders;
        mInnerDiscoveryCallbacks = innerDiscoveryCallbacks;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VideoGroupBinder.TYPE_VIDEO ||
                viewType == VideoGroupBinder.TYPE_PLAYLISTS) {
            view = mInflater.inflate(R.layout.item_channel_videos, parent, false);
            return new ShelfViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.inc_featured, parent, false);
            // Keeps a reference so that clear can cancel this holder's auto-scroll timer.
            mFeaturedViewHolder = new FeaturedViewHolder(view);
            return mFeaturedViewHolder;
        }
    }

    public void clear() {
        mInnerDiscoveryCallbacks = null;

        if (mFeaturedViewHolder != null) {
            mFeaturedViewHolder.cancelFeaturedAutoScroll();
            mFeaturedViewHolder = null;
        }
        for (VideoGroupBinder binder : binders) {
            binder.dispose();
        }
    }

    void remove(final VideoGroupBinder binder) {
        // The index is found before removing so that notifyItemRemoved receives the old position.
        // For example, removing B from [A, B, C] gives index 1 and leaves [A, C]. A binder not in
        // the list is ignored.
        int index = binders.indexOf(binder);
        if (index != -1) {
            binders.remove(binder);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return binders.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list marks a partial update and goes to the binder's payload-aware
        // bind. An empty list falls through to the full bind below.
        if (!payloads.isEmpty())
            binders.get(position).bind(holder, mInnerDiscoveryCallbacks, payloads);
        else
            super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions that are NO_POSITION or beyond the current binder count are skipped, so a
        // stale position does not throw.
        if (position != RecyclerView.NO_POSITION && position < binders.size())
            binders.get(position).bind(holder, mInnerDiscoveryCallbacks);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Uses the layout position to find the binder, so the release goes to whichever binder
        // currently sits at that index.
        int position = holder.getLayoutPosition();
        if (position != RecyclerView.NO_POSITION && position < binders.size())
            binders.get(position).unbind(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (position != RecyclerView.NO_POSITION && position < binders.size())
            binders.get(position).unbind(holder);
        // Returning true lets RecyclerView reuse the holder even when its views still hold
        // transient state, after the binder has released it.
        return true;
    }

    @Override
    public int getItemCount() {
        return binders.size();
    }
}
