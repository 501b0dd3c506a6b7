/*
 * Represents one playlist slot identified by id and source, where a source of video marks content
 * and any other source marks an ad. It answers the AdsItem queries with fixed defaults: no size or
 * extra parameters, always VAST and never VMAP.
 */
package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Playlist Item can be either VideoItem or AdsItem
 */
public class PlaylistItem implements AdsItem, Serializable {
    private static final String SOURCE_VIDEO = "video";

    @SerializedName("id")
    private final String mId;
    @SerializedName("source")
    private final String mSource;

    public PlaylistItem(final String id, final String source) {
        mId = id;
        mSource = source;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    /**
     * A null source counts as an ad too, since only an exact video match is treated as content.
     */
    public boolean isAds() {
        return !SOURCE_VIDEO.equals(mSource);
    }

    /**
     * Delegates to the five names known to AdsSource, so an ad slot with an unlisted source
     * reports false here.
     */
    public boolean hasKnownAdType() {
        return AdsSource.isKnownType(mSource);
    }

    @Override
    public String getDoubleClickSz() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public boolean isVast() {
        return true;
    }

    @Override
    public boolean isVmap() {
        return false;
    }
}
