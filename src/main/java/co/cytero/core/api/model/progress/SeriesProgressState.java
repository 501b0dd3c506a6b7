/*
 * Adds a series id to a progress entry and makes getSearchId return it instead of the entry id, so
 * lookups by search id match on the series.
 */
package co.cytero.core.api.model.progress;

import com.google.gson.annotations.SerializedName;

public class SeriesProgressState extends ProgressState {

    @SerializedName("seriesId") String seriesId;

    // public no-arg constructor required for Gson
    public SeriesProgressState() { }

    public SeriesProgressState(String id, long progress, String seriesId) {
        super(id, progress);
        this.seriesId = seriesId;
    }

    @Override
    public String getSearchId() {
        return seriesId;
    }
}
