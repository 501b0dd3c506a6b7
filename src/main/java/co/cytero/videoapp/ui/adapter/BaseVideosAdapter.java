/*
 * Binds each grid row by building a log subject string, which names the channel code when a
 * channel is set. It then sets the title, preview and index on the holder.
 */
package co.cytero.videoapp.ui.adapter;

import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.util.DPLog;

import java.util.ArrayList;

public abstract class BaseVideosAdapter extends BaseVideoItemsAdapter<BaseVideoViewHolder> {
    public BaseVideosAdapter(Channel channel, ArrayList<VideoItem> items) {
        super(channel, items);
    }

    @Override
    public void onBindViewHolder(BaseVideoViewHolder holder, int position) {
        final VideoItem video = getItem(position);

        DPLog.d("On bind video - pos: %s, video: %s", position, video.toString());
        final String message;
        if (getChannel() == null){
            // Example: with no channel, position 3 and title Intro, the subject is "No channel,
            // index [3], video [Intro]".
            message = String.format("No channel, index [%d], video [%s]", position, video.getTitle());
        } else {
            message = String.format("Channel [%s], index [%d], video [%s]", getChannel().code, position, video.getTitle());
        }

        holder.setTitleText(video.getTitle());
        holder.loadPreview(video, message);
        holder.setIndex(position);
    }

}
