/*
 * Base for play-next strategies, which share one queue handler until release drops it.
 */
package co.cytero.tvapp.ui.playback;

public abstract class PlayNextState {

    protected IVideoQueueHandler mVideoQueueHandler;


    public PlayNextState(IVideoQueueHandler videoQueueHandler) {
        mVideoQueueHandler = videoQueueHandler;
    }

    public void release() {
        mVideoQueueHandler = null;
    }

    public abstract void playNext();
}
