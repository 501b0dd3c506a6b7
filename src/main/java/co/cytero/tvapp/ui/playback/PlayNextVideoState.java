/*
 * Plays a channel's cached videos in list order, starting after the selected one. The channel list
 * is re-read from the cache on each call, while only the index is kept in the state.
 */
package co.cytero.tvapp.ui.playback;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;

import java.util.ArrayList;

public abstract class PlayNextVideoState extends PlayNextState {

    protected final Channel mChannel;
    protected final ICacheRepository mCacheRepository;
    private int currentVideoIdx;

    PlayNextVideoState(IVideoQueueHandler videoQueueHandler, Channel channel, VideoItem selectedVideo, ICacheRepository cacheRepository) {
        super(videoQueueHandler);
        mChannel = channel;
        mCacheRepository = cacheRepository;

        // The loop has no break, so if several items share the uid the last index is kept. With no
        // match the index stays 0.
        ArrayList<VideoItem> videos = cacheRepository.getChannelsItems(channel.getChannelId());

        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                VideoItem video = videos.get(i);
                if (selectedVideo.getUid().equals(video.getUid())) {
                    currentVideoIdx = i;
                }
            }
        }
    }

    @Override
    public void playNext() {
        ArrayList<VideoItem> videos = mCacheRepository.getChannelsItems(mChannel.getChannelId());
        // A null list ends the queue without moving the index, because && skips the increment.
        // Example: at index 4 of 5 items, the increment makes 5, which is not below 5, so the
        // queue completes.
        if (videos != null && (++currentVideoIdx < videos.size())) {
            mVideoQueueHandler.initRequired(videos.get(currentVideoIdx));
        } else {
            mVideoQueueHandler.onQueueCompleted();
        }
    }
}
