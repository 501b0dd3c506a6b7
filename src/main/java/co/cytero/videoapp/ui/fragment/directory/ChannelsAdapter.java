/*
 * Shows a list of channels as grid cells, each with a thumbnail, a title and a fixed height, and
 * forwards a cell tap to a ChannelCallback. The list and the callback come from the constructor.
 * The height can be changed with setItemSize, and the callback can be replaced or cleared at any
 * time.
 */
package co.cytero.videoapp.ui.fragment.directory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Channel;
import co.cytero.videoapp.R;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

    final List<Channel> mChannels;
    private int mItemSize;
    private ChannelCallback mCallbacks;

    public ChannelsAdapter(List<Channel> channels, ChannelCallback callbacks, int itemSize) {
        mChannels = channels;
        mCallbacks = callbacks;
        mItemSize = itemSize;
    }

    /**
     * Only later binds pick up the new size. The caller must notify the adapter to resize cells
     * already on screen.
     */
    public void setItemSize(int itemSize) {
        mItemSize = itemSize;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        final Channel item = mChannels.get(position);

        holder.thumbnail.setLogSubject("Directory item: " + item.getTitle());
        holder.thumbnail.showImage(item.getThumbnail());
        holder.title.setText(item.getTitle());
        holder.container.getLayoutParams().height = mItemSize;
        // mCallbacks is read when the cell is tapped, not when it is bound, so after
        // clearCallbacks the existing listeners do nothing.
        holder.container.setOnClickListener(v -> {
            if (mCallbacks != null) {
                mCallbacks.onChannelDetailsClick(item);
            }
        });
    }

    public void setCallbacks(ChannelCallback callbacks){
        mCallbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }

    public void clearCallbacks() {
        mCallbacks = null;
    }

}
