package co.cytero.tvapp.ui.playback;

import co.cytero.core.api.model.VideoItem;

/**
 * The player as the play-next states see it.
 */
public interface IVideoQueueHandler {

    /**
     * Plays the given item next.
     */
    void initRequired(VideoItem video);

    /**
     * Nothing is left to play.
     */
    void onQueueCompleted();
}
