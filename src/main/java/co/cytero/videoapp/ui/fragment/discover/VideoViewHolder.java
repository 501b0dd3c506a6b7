/*
 * Discovery row holder that sends row clicks and more-actions clicks to the discovery callbacks,
 * with the holder's channel and its current adapter position.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.Channel;
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideoViewHolder;

public class VideoViewHolder extends BaseVideoViewHolder {

    private final InnerDiscoveryCallbacks mDiscoveryCallbacks;

    public VideoViewHolder(View itemView, Channel channel, InnerDiscoveryCallbacks discoveryCallbacks, boolean showMoreActions) {
        super(itemView, channel, showMoreActions);
        mDiscoveryCallbacks = discoveryCallbacks;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time; NO_POSITION means the holder has no current adapter
        // position, so the click is dropped.
        final int position = getAdapterPosition();
        if (mChannel != null && position != RecyclerView.NO_POSITION) {
            mDiscoveryCallbacks.sendChannelSelected(mChannel, position);
        }
    }

    @Override
    protected void onMoreClick() {
        // Unlike a row click, this goes ahead even when mChannel is null and passes it through as
        // is.
        final int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mDiscoveryCallbacks.onMoreActionsClicked(mChannel, position);
        }
    }
}
