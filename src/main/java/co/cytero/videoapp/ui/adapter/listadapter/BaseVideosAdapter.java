/*
 * Binds each list row. It logs the position, then sets the title, the preview with a channel-coded
 * log subject, the index, the lock icon and the touch delegate on the holder.
 */
package co.cytero.videoapp.ui.adapter.listadapter;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.util.DPLog;

public abstract class BaseVideosAdapter extends AbstractVideosAdapter<BaseVideoViewHolder> {

    public BaseVideosAdapter(Channel channel) {
        super(channel);
    }

    @Override
    public void onBindViewHolder(BaseVideoViewHolder holder, int position) {
        final VideoItem video = getItem(position);
        DPLog.d("On bind video - pos: %s, video: %s", position, video.toString());

        holder.setTitleText(video.getTitle());
        // There is no branch for a missing channel here, so getChannel() must return non-null or
        // binding throws.
        holder.loadPreview(video, String.format("Channel [%s], index [%d], video [%s]", getChannel().code, position, video.getTitle()));
        holder.setIndex(position);
        holder.updateLockIconVisibility(getItem(position));
        // Redone on every bind because the holder clears and replaces the row's touch delegate
        // each time.
        holder.setupTouchDelegate();
    }

}
