package co.cytero.videoapp.ui.fragment.directory;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.view.CyteroImageView;

public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final CyteroImageView thumbnail;
    public final TextView title;
    public final View container;

    /**
     * Views are looked up once per holder, so binding does not repeat findViewById. The casts need
     * item_channel to declare thumbnail as an CyteroImageView and title as a TextView, or they
     * throw ClassCastException.
     */
    ChannelViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        title = itemView.findViewById(R.id.title);
        container = itemView.findViewById(R.id.item_container);
    }
}
