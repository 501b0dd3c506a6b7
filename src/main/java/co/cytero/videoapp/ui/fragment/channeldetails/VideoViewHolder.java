/*
 * Base holder for channel-details rows. When a channel is set, a row click passes the holder's
 * mIndex to the abstract onChannelVideoSelected. The more-actions click does nothing unless a
 * subclass overrides it.
 */
package co.cytero.videoapp.ui.fragment.channeldetails;

import android.view.View;

import co.cytero.core.api.model.Channel;
import co.cytero.videoapp.ui.adapter.listadapter.BaseVideoViewHolder;

public abstract class VideoViewHolder extends BaseVideoViewHolder {

    VideoViewHolder(View itemView, Channel channel, boolean showMoreActions) {
        super(itemView, channel, showMoreActions);
    }

    @Override
    public void onClick(View v) {
        if (mChannel != null) {
            onChannelVideoSelected(mIndex);
        }
    }

    @Override
    protected void onMoreClick() {
        // no-op
    }

    abstract void onChannelVideoSelected(int position);
}
