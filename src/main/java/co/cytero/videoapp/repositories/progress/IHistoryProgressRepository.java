/*
 * Contract for reading, saving and removing per-item playback progress, plus a stream that signals
 * when the server history has been reloaded.
 */
package co.cytero.videoapp.repositories.progress;

import co.cytero.core.api.model.VideoItem;
import co.cytero.core.api.model.progress.IProgressState;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface IHistoryProgressRepository {
    Observable<Object> reloaded();
    void saveProgress(VideoItem contentItem, long progressInSec, boolean checkUrlExistence);
    Single<Boolean> removeProgress(VideoItem contentItem);
    IProgressState getProgressState(VideoItem contentItem);
}
