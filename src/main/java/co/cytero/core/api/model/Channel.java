/*
 * Models a content channel: Gson fills server channels from JSON, while initChannels builds a
 * fixed set of app-defined channels from string resources and stores them in static fields. A
 * channel's type string decides, through private switch tables, whether it is dynamic, which sort
 * it requests (recent or popular) and which video kind (videos, movies or all). contentType
 * separately marks series, movies or live events and reads as any when empty. Identity rests only
 * on code: equals, hashCode and toString all use it. initChannels must run before dynamicChannels
 * or getDynamicChannel, which otherwise hand back nulls.
 */
package co.cytero.core.api.model;

import android.content.res.Resources;

import co.cytero.videoapp.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * Channel entity.
 */
public class Channel extends VideoGroup implements Serializable, ImaVideoGroup {

    private static final String DYNAMIC_TYPE_POPULAR = "popular";
    private static final String DYNAMIC_TYPE_RECENT = "recent";

    private static final String DYNAMIC_VIDEO_TYPE_VIDEOS = "videos";
    public static final String DYNAMIC_VIDEO_TYPE_ALL = "all";
    public static final String DYNAMIC_VIDEO_TYPE_MOVIES = "movies";

    public static class ContentType {
        public static final String SERIES = "series";
        public static final String MOVIES = "movies";
        public static final String LIVE_EVENTS = "liveEvents";
        public static final String ANY = "any";
        public static final String VIDEOS = "videos";
        public static final String EPISODES = "episodes";
    }

    public static class ChannelType {
        public static final String CHANNEL = "channel";
        public static final String RECENT_MOVIES = "recentMovies";
        public static final String POPULAR_MOVIES = "popularMovies";
        public static final String NEW = "recentAll";
        public static final String WATCH_LATER = "watchList";
        public static final String RECENT = "recent";
        public static final String POPULAR = "popular";
        public static final String CONTINUE_WATCHING = "continue";
    }

    /**
     * These statics stay null until initChannels assigns them; SEARCH, EXTRAS and MY_LIBRARY are
     * public, while the rest are reached only through dynamicChannels or getDynamicChannel.
     */
    public static Channel SEARCH;
    private static Channel POPULAR;
    private static Channel RECENT;
    private static Channel MOVIES;
    private static Channel POPULAR_MOVIES;
    private static Channel RECENT_MOVIES;
    private static Channel RECENT_ALL;
    private static Channel WATCH_LATER;
    private static Channel CONTINUE_WATCHING;

    public static Channel EXTRAS;
    public static Channel MY_LIBRARY;

    /**
     * Returns a new array on each call, in this fixed order of ten channels; MY_LIBRARY is not
     * among them, and every entry is null if initChannels has not run yet.
     */
    public static Channel[] dynamicChannels() {
        return new Channel[]{
                SEARCH, RECENT,
                POPULAR, RECENT_MOVIES,
                POPULAR_MOVIES, RECENT_ALL,
                WATCH_LATER, CONTINUE_WATCHING,
                EXTRAS, MOVIES
        };
    }

    @SerializedName("channelId")
    public final String code;

    /**
     * Gson accepts either type or channel as the JSON key for this value; the public constructors
     * leave it as the plain channel type, and only the private resource constructor overrides it.
     */
    @SerializedName(value = "type", alternate = "channel")
    public String type = ChannelType.CHANNEL;

    @SerializedName("contentType")
    public final String contentType;

    @SerializedName("name")
    public final String title;

    @SerializedName("ads")
    public AdsConfig adsConfig;

    @SerializedName("searchOptions")
    public SearchOptions searchOptions;

    @SerializedName("showArtwork")
    private boolean isArtworkShown;

    @SerializedName("showLogo")
    private boolean isThumbnailShown;

    @SerializedName("artwork")
    private String artwork;

    @SerializedName("artworkLinkUrl")
    private String artworkLinkUrl;

    @SerializedName("thumbnail")
    private String thumbnail;

    public Channel(String code, String title, String contentType) {
        this.code = code;
        this.title = title;
        this.contentType = contentType;
    }

    /**
     * Called only from initChannels: resolves the title resource and stores dynamicSort as type,
     * which is null for SEARCH and MY_LIBRARY, so those two report no dynamic type.
     */
    private Channel(Resources resources, String code, int title, String dynamicSort, String contentType) {
        this(code, resources.getString(title), contentType);
        this.type = dynamicSort;
    }

    @Deprecated
    public Channel(String code, String title) {
        this(code, title, ContentType.ANY);
    }

    /**
     * The resolved title string serves as both code and title, so equality for channels built this
     * way depends on the localized text.
     */
    public Channel(Resources resources, int title, String contentType) {
        this(resources.getString(title), resources.getString(title), contentType);
    }

    /**
     * Null or empty contentType reads as any here, whereas isSeries, isMovie and isLiveEvents
     * compare the raw field and simply return false in that case.
     */
    public String getContentType() {
        if (contentType == null || contentType.length() == 0) {
            return ContentType.ANY;
        }

        return this.contentType;
    }

    /**
     * Plain channels and any type with a sort mapping pass; for example popularMovies maps to
     * popular and passes, while movies has no mapping and fails.
     */
    public boolean isSupportedChannelType() {
        return ChannelType.CHANNEL.equals(type) || getDynamicType() != null;
    }

    public boolean isSeries() {
        return ContentType.SERIES.equals(contentType);
    }

    public boolean isMovie() {
        return ContentType.MOVIES.equals(contentType);
    }

    public boolean isLiveEvents() {
        return ContentType.LIVE_EVENTS.equals(contentType);
    }

    /**
     * Compares the lowercased code, not the type, against continue; the built-in CONTINUE_WATCHING
     * channel has code CONTINUE, which lowercases to continue and matches.
     */
    public boolean isContinueWatching() {
        return ChannelType.CONTINUE_WATCHING.equals(getCodeLowercase());
    }

    /**
     * A null type yields false; otherwise the private table decides, and channel, movies and null
     * types such as SEARCH's all count as not dynamic.
     */
    public boolean isDynamic() {
        return type != null && isDynamic(type);
    }

    public String getDynamicType() {
        return type != null ? getDynamicType(type) : null;
    }

    public String getDynamicVideoType() {
        return type != null ? getDynamicVideoType(type) : null;
    }

    /**
     * Maps a video's own type to a content type: episode and series both give series, movie gives
     * movies, liveEvent gives liveEvents, and null or any other value gives videos.
     */
    public static String getContentTypeByVideoType(String videoType) {
        if (videoType == null) {
            return ContentType.VIDEOS;
        }

        switch (videoType) {
            case "episode":
            case "series":
                return ContentType.SERIES;
            case "movie":
                return ContentType.MOVIES;
            case "liveEvent":
                return ContentType.LIVE_EVENTS;
            default:
                return ContentType.VIDEOS;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    /**
     * Locale.ROOT keeps the lowercased code independent of the device locale; code must be
     * non-null here, as in equals and hashCode.
     */
    public String getCodeLowercase() {
        return code.toLowerCase(Locale.ROOT);
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getChannelsTitle() {
        return getTitle();
    }

    @Override
    public String getChannelsCode() {
        return getCode();
    }

    public String getChannelId() {
        return getCode();
    }

    public String getArtwork() {
        return artwork;
    }

    public String getArtworkLinkUrl() {
        return artworkLinkUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isThumbnailShown() {
        return isThumbnailShown;
    }

    public boolean isArtworkShown() {
        return isArtworkShown;
    }

    public boolean hasArtworkLinkUrl() {
        return artworkLinkUrl != null && !artworkLinkUrl.isEmpty();
    }

    /**
     * Channels are equal when their codes match, regardless of title, type or content type, which
     * is what lets a server channel and a built-in one with the same code collapse together in
     * sets.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Channel)) {
            return false;
        }

        Channel channel = (Channel) o;
        return code.equals(channel.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * Needs resources to resolve titles, so it runs once resources are available; calling it again
     * replaces every static instance with new objects.
     */
    public static void initChannels(Resources resources) {
        SEARCH = new Channel(resources, "SEARCH", R.string.channel_search, null, ContentType.ANY);
        POPULAR = new Channel(resources, "POPULAR", R.string.channel_popular, DYNAMIC_TYPE_POPULAR, ContentType.ANY);
        RECENT = new Channel(resources, "RECENT", R.string.channel_recent, DYNAMIC_TYPE_RECENT, ContentType.ANY);

        POPULAR_MOVIES = new Channel(resources, "POPULAR_MOVIES", R.string.channel_popular_movies, "popularMovies", ContentType.MOVIES);
        RECENT_MOVIES = new Channel(resources, "RECENT_MOVIES", R.string.channel_recent_movies, "recentMovies", ContentType.MOVIES);
        // Code NEW pairs with type recentAll, which is the value held by ChannelType.NEW.
        RECENT_ALL = new Channel(resources, "NEW", R.string.channel_recent_all, "recentAll", ContentType.ANY);
        // The code WATCH_LIST differs from its type watchList; lookups by type go through
        // getDynamicChannel, not the code.
        WATCH_LATER = new Channel(resources, "WATCH_LIST", R.string.watch_later, "watchList", ContentType.ANY);
        CONTINUE_WATCHING = new Channel(resources, "CONTINUE", R.string.continue_watching_channel, "continue", ContentType.ANY);

        EXTRAS = new Channel(resources, R.string.tab_extras, ContentType.ANY);
        // MOVIES reuses the popular-movies title string and has type movies, which isDynamic
        // rejects and getDynamicChannel does not return.
        MOVIES = new Channel(resources, "MOVIES", R.string.channel_popular_movies, "movies", ContentType.MOVIES);
        MY_LIBRARY = new Channel(resources, "LIBRARY", R.string.library_channel, null, ContentType.ANY);
    }

    /**
     * Looks up a built-in channel by type string; movies, channel and unknown values return null,
     * and a null argument throws because switching on a null String fails.
     */
    public static Channel getDynamicChannel(String channelType) {
        switch (channelType) {
            case ChannelType.RECENT:
                return RECENT;
            case ChannelType.POPULAR:
                return POPULAR;
            case ChannelType.RECENT_MOVIES:
                return RECENT_MOVIES;
            case ChannelType.POPULAR_MOVIES:
                return POPULAR_MOVIES;
            case ChannelType.NEW:
                return RECENT_ALL;
            case ChannelType.WATCH_LATER:
                return WATCH_LATER;
            case ChannelType.CONTINUE_WATCHING:
                return CONTINUE_WATCHING;
            default:
                return null;
        }
    }

    @Override
    public String getBaseId() {
        return getChannelId();
    }

    @Override
    public String getName() {
        return getTitle();
    }

    /**
     * Sort table: recent, recentAll, recentMovies, watchList and continue all map to recent, the
     * two popular types map to popular, and anything else to null.
     */
    private static String getDynamicType(String channelType) {
        switch (channelType) {
            case ChannelType.RECENT:
            case ChannelType.NEW:
            case ChannelType.RECENT_MOVIES:
            case ChannelType.WATCH_LATER:
            case ChannelType.CONTINUE_WATCHING:
                return DYNAMIC_TYPE_RECENT;
            case ChannelType.POPULAR:
            case ChannelType.POPULAR_MOVIES:
                return DYNAMIC_TYPE_POPULAR;
            default:
                return null;
        }
    }

    /**
     * Video kind table: recent and popular ask for videos, the two movie variants for movies, and
     * recentAll, watchList and continue for all.
     */
    private static String getDynamicVideoType(String channelType) {
        switch (channelType) {
            case ChannelType.RECENT:
            case ChannelType.POPULAR:
                return DYNAMIC_VIDEO_TYPE_VIDEOS;
            case ChannelType.RECENT_MOVIES:
            case ChannelType.POPULAR_MOVIES:
                return DYNAMIC_VIDEO_TYPE_MOVIES;
            case ChannelType.NEW:
            case ChannelType.WATCH_LATER:
            case ChannelType.CONTINUE_WATCHING:
                return DYNAMIC_VIDEO_TYPE_ALL;
            default:
                return null;
        }
    }

    /**
     * Lists the same seven types that getDynamicType maps, so isDynamic is true exactly when
     * getDynamicType returns non-null.
     */
    private static boolean isDynamic(String channelType) {
        switch (channelType) {
            case ChannelType.RECENT:
            case ChannelType.POPULAR:
            case ChannelType.RECENT_MOVIES:
            case ChannelType.POPULAR_MOVIES:
            case ChannelType.NEW:
            case ChannelType.WATCH_LATER:
            case ChannelType.CONTINUE_WATCHING:
                return true;
            default:
                return false;
        }
    }
}
