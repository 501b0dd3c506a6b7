/*
 * Contract for a saved playback position: id, progress in seconds, finished flag and lookup id.
 */
package co.cytero.core.api.model.progress;

public interface IProgressState {

    String getId();
    void setId(String id);
    Long getProgressInSec();
    void setProgressInSec(long seconds);
    String getSearchId();
    boolean isFinished();
    void setFinished(boolean finished);
}
