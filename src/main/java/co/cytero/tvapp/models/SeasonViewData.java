/*
 * Value holder for one season, made up of its number, title and episode list, where two seasons
 * are equal only when all three fields match.
 */
package co.cytero.tvapp.models;

import co.cytero.core.api.model.VideoItem;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SeasonViewData implements Serializable {
    public final int seasonNo;
    public final String title;
    public final List<VideoItem> episodes;

    public SeasonViewData(int seasonNo, String title, List<VideoItem> episodes) {
        this.seasonNo = seasonNo;
        this.title = title;
        // Wraps the given list in a read-only view without copying it, so later changes the caller
        // makes to that list still show through. A null list throws NullPointerException.
        this.episodes = Collections.unmodifiableList(episodes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SeasonViewData that = (SeasonViewData) o;
        // Title and episodes go through Objects.equals, so a null title is allowed. hashCode uses
        // the same three fields, so equal seasons hash alike.
        return seasonNo == that.seasonNo && Objects.equals(title, that.title) && Objects.equals(episodes, that.episodes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(seasonNo, title, episodes);
    }
}
