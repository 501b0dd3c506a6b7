/*
 * Implements IProgressState as a Gson-mapped record of playback progress. Besides id, progress and
 * the finished flag it holds further server fields (user, type, site, timestamps, version) that no
 * method here reads. The search id equals the id here; a subclass can override it so that entries
 * are looked up by a different key.
 */
package co.cytero.core.api.model.progress;

import com.google.gson.annotations.SerializedName;

public class ProgressState implements IProgressState {

    @SerializedName("id") String id;
    @SerializedName("progress") long progress;
    @SerializedName("finished") boolean finished;
    @SerializedName("userId") String userId;
    @SerializedName("type") String type;
    @SerializedName("site") String site;
    @SerializedName("_id") String _id;
    @SerializedName("timeStamp") boolean timeStamp;
    @SerializedName("createdAt") String createdAt;
    @SerializedName("updatedAt") String updatedAt;
    @SerializedName("__v") String __v;

    // Public no-arg constructor needed for Gson
    public ProgressState() { }

    public ProgressState(String id, long progress) {
        this.id = id;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Boxes the primitive, so the result is never null; when the "progress" key is missing, Gson
     * leaves it at 0.
     */
    public Long getProgressInSec() {
        return progress;
    }

    public void setProgressInSec(long seconds) {
        this.progress = seconds;
    }

    /**
     * Returns the plain id; SeriesProgressState overrides this to return the series id instead.
     */
    public String getSearchId() {
        return id;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
