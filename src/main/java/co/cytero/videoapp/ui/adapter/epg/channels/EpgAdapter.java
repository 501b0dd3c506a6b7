/*
 * Turns the flat item list of an EpgModel into two kinds of row: CategoryLiveChannel entries
 * become channel rows, whose layout depends on whether the model hides channel numbers, and every
 * other item becomes a header row. setData replaces the whole list and redraws every row. Binding
 * is handed to each holder's bind or bindPayloads, and attach and detach events are passed on to
 * the holder. Channel holders receive this adapter as their ChannelCallback, and subclasses supply
 * its methods.
 */
package co.cytero.videoapp.ui.adapter.epg.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.LiveChannelCategory;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.fragment.epg.CategoryLiveChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's rows: category headers and channel rows, from EpgModel.getItems. The host supplies
 * the selection state, the click action and the shared programme scroll.
 */
public abstract class EpgAdapter extends RecyclerView.Adapter<EpgRowViewHolder<?>>
        implements EpgChannelViewHolder.ChannelCallback {

    /**
     * Hiding channel numbers is a view type of its own, so holders built for one setting are never
     * reused for the other.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CHANNEL = 2;
    private static final int VIEW_TYPE_CHANNEL_NO_NUMBERS = 3;

    private final LayoutInflater inflater;
    private List<Object> items = new ArrayList<>();
    private boolean hideChannelNumbers = false;

    public EpgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the model's list itself and calls notifyDataSetChanged, so there are no item
     * animations; getItems is lazy, so the first call here builds the list.
     */
    public void setData(EpgModel model) {
        items = model.getItems();
        hideChannelNumbers = model.getHideChannelNumbers();
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not a CategoryLiveChannel is taken as a header, so it must be a
        // LiveChannelCategory for HeaderViewHolder.bind to accept it.
        return items.get(position) instanceof CategoryLiveChannel
                ? (hideChannelNumbers ? VIEW_TYPE_CHANNEL_NO_NUMBERS : VIEW_TYPE_CHANNEL) : VIEW_TYPE_HEADER;
    }

    @NonNull
    @Override
    public EpgRowViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CHANNEL || viewType == VIEW_TYPE_CHANNEL_NO_NUMBERS) {
            return new EpgChannelViewHolder(inflater.inflate(R.layout.item_epg_channel, parent, false), this,
                    viewType == VIEW_TYPE_CHANNEL_NO_NUMBERS);
        }
        // The header row is the fallback for any other view type.
        return new HeaderViewHolder(inflater.inflate(R.layout.item_epg_category_header, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull EpgRowViewHolder<?> holder, int position) {
        ((EpgRowViewHolder<Object>) holder).bind(items.get(position), position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull EpgRowViewHolder<?> holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise the holder applies only the partial
        // changes.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((EpgRowViewHolder<Object>) holder).bindPayloads(items.get(position), position, payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull EpgRowViewHolder<?> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull EpgRowViewHolder<?> holder) {
        holder.onViewDetached();
        super.onViewDetachedFromWindow(holder);
    }

    private static class HeaderViewHolder extends EpgRowViewHolder<LiveChannelCategory> {
        private final TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
        }

        @Override
        public void bind(LiveChannelCategory category, int position) {
            title.setText(category.name);
        }
    }
}
