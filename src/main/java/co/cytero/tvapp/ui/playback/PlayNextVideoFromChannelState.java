package co.cytero.tvapp.ui.playback;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;

/**
 * Public concrete form of PlayNextVideoState, whose constructor is package-private. All position
 * tracking and advancing live in the parent.
 */
public class PlayNextVideoFromChannelState extends PlayNextVideoState {
    /**
     * Video state for playing videos from channels
     *
     * @param videoQueueHandler video queue handler
     * @param channel           channel instance
     * @param selectedVideo     selected video item
     * @param cacheRepository   cache repository
     */
    public PlayNextVideoFromChannelState(IVideoQueueHandler videoQueueHandler,
                                         Channel channel,
                                         VideoItem selectedVideo,
                                         ICacheRepository cacheRepository) {
        super(videoQueueHandler, channel, selectedVideo, cacheRepository);
    }
}
