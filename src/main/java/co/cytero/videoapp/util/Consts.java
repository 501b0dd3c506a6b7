/*
 * String constants shared for content type values and for the keys of intent extras.
 */
package co.cytero.videoapp.util;

public class Consts {
    /**
     * Values for content types; CONTENT_TYPE_URL and EXTRA_URL are both "url".
     */
    public static final String CONTENT_TYPE_EPISODE = "episode";
    public static final String CONTENT_TYPE_MOVIE = "movie";
    public static final String CONTENT_TYPE_SERIES = "series";
    public static final String CONTENT_TYPE_EPG = "epg";
    public static final String CONTENT_TYPE_CHANNEL = "channel";
    public static final String CONTENT_TYPE_LIVE = "live";
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_URL = "url";
    public static final String CONTENT_TYPE_PLAYLIST = "playlist";

    /**
     * Keys for intent extras, used as given when reading or writing a Bundle.
     */
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    /**
     * The key string is "moment_id", so code that reads the raw key must use that value, not the
     * constant's name.
     */
    public static final String EXTRA_TIMESTAMP  = "moment_id";
    public static final String EXTRA_PRIVATE_CHAT_ID = "privateChatId";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CHANNEL_UID = "channelId";
    public static final String EXTRA_EPG_UID = "epgId";
    public static final String EXTRA_VIDEO_UID = "videoId";
    public static final String EXTRA_SERIES_UID = "seriesId";
    public static final String EXTRA_SHOW_DETAILS = "show_details";
}
