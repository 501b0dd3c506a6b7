package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoContentDetails implements Serializable {
    
    /**
     * URL fields in getUrl's order of preference: high MP4 first, source URL last.
     */
    @SerializedName("highMp4Url")
    private String mHighMp4Url;

    @SerializedName("mediumMp4Url")
    private String mMediumMp4Url;

    @SerializedName("cyteroUrl")
    private String mCyteroUrl;

    @SerializedName("sourceUrl")
    private String mSourceUrl;

    @SuppressWarnings("unused") // Used by GSON
    @SerializedName("duration")
    public Integer mDurationInSec;

    /**
     * Get url of video.
     * Find first non-null value from
     * mHighMp4Url, mMediumMp4Url, mCyteroUrl, mSourceUrl.
     * @return Returns url of video.
     */
    public String getUrl() {
        return firstNotNullValue(mHighMp4Url, mMediumMp4Url, mCyteroUrl, mSourceUrl);
    }

    /**
     * Returns null when every value is null or none is given.
     */
    private static String firstNotNullValue(String... values) {
        for (String value : values) {
            if (value != null) {
                return value;
            }
        }

        return null;
    }
}
