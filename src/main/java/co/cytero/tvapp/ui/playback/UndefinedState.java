/*
 * Fallback strategy whose every playNext call simply ends the queue.
 */
package co.cytero.tvapp.ui.playback;

public class UndefinedState extends PlayNextState {
    public UndefinedState(IVideoQueueHandler videoQueueHandler) {
        super(videoQueueHandler);
    }

    @Override
    public void playNext() {
        mVideoQueueHandler.onQueueCompleted();
    }
}
