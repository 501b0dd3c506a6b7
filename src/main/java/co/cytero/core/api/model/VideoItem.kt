/*
 * Models one playable catalogue entry (plain video, movie, series, episode, trailer, live event,
 * ad slot or moment) that Gson fills from backend JSON. Its getters read the type string and the
 * nested metadata, movieData and liveEvent objects, and it answers the ImaVideoItem contract by
 * passing fields through. Companion factories build items from search hits, playlist entries or
 * series MovieData. Playback state (url, urlType, drmConfig) is set later through setUrl and
 * cleared with clearUrl, while copyInfo fills a bare item from a fully loaded one.
 */
package co.cytero.core.api.model

import android.text.TextUtils
import co.cytero.core.api.model.util.array
import co.cytero.core.api.model.util.child
import co.cytero.core.api.model.util.int_
import co.cytero.core.api.model.util.string
import co.cytero.core.data.video.ContentSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

open class VideoItem : Serializable, ImaVideoItem {
    /**
     * Mapped from the JSON "_id"; guid force-unwraps it, so reading guid throws while this is
     * null.
     */
    @SerializedName("_id")
    open var source: VideoSource? = null

    @SerializedName("uid")
    var uid: String = ""
    @SerializedName("title")
    var title: String? = null
    @SerializedName("metadata")
    var metadata: VideoMetadata? = null
    var duration: Long = 0
    @SerializedName("contentDetails")
    var mContentDetails: VideoContentDetails? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("channels")
    var channels: Array<String>? = null
    @SerializedName("id")
    var id: String? = null
    @SerializedName("type")
    var videoType: String? = null
    @SerializedName("videoCategory")
    var videoCategory: VideoCategory? = null
    @SerializedName("series")
    var episodeData: EpisodeData? = null
    @SerializedName("movieData")
    var movieData: MovieData? = null
    @SerializedName("seriesData")
    var seriesData: SeriesData? = null
    @SerializedName("poster")
    private var innerPoster: String? = null
    @SerializedName("proxyPoster")
    private var innerProxyPoster: String? = null
    @SerializedName("background")
    private var innerBackground: String? = null
    @SerializedName("liveEvent")
    var liveEvent: LiveEvent? = null
    @SerializedName("freeToWatch")
    var freeToWatch: Boolean = false
    var urlType: String? = null
    // ads mode
    @SerializedName("ads")
    var adsConfig: VideoItemAdsConfig? = null
    /**
     * A non-null value is what marks this item as an ad slot (isAds); fromPlaylistItem sets it
     * only for ad playlist entries.
     */
    var adsItem: PlaylistItem? = null
    var isLockIconVisible: Boolean = false
    var channel: Channel? = null
    var url: String? = null
    var drmConfig: ContentSource.Url.DrmConfig? = null
    // MOMENTS MODE
    var timeMarker: Int = 0
    /**
     * Any non-empty tag makes isMoment true; fromMomentSearchResult fills it from the moment's
     * "tag".
     */
    var tag: String? = null
    var paidAccess: Boolean = false
    @SerializedName("accessType")
    var accessType: String? = null
    var hasSeries: Boolean = false
    open val creationDate: Date?
        get() {
            return metadata?.creationDate
        }
    val thumbnail: Thumbnail?
        get() {
            return metadata?.thumbnail
        }
    val moviePoster: Thumbnail?
        get() {
            // Prefers the movie poster and falls back to the metadata thumbnail, so a plain video
            // without movieData still gets an image.
            return movieData?.getPoster() ?: thumbnail
        }
    val poster: Thumbnail?
        get() {
            // The proxy poster wins and is scalable; when both strings are set the result is
            // Thumbnail.Scalable of the proxy, and a lone poster gives Thumbnail.Fixed.
            return when {
                innerProxyPoster != null -> Thumbnail.Scalable(innerProxyPoster!!)
                innerPoster != null -> Thumbnail.Fixed(innerPoster!!)
                else -> null
            }
        }
    val background: Thumbnail?
        get() {
            return innerBackground?.let { Thumbnail.Fixed(it) }
        }
    val movieBackground: Thumbnail?
        get() = movieData?.getBackground()
    val firstChannel: Channel?
        get() {
            // A null or empty channels array gives null; otherwise only the first id is used,
            // passed as both of Channel's first two arguments.
            channels?.let { channelsArray ->
                if (channelsArray.isNotEmpty()) {
                    val channelId = channelsArray[0]
                    // Maps the item type to a channel type: "movie" becomes "movies", "series"
                    // stays "series", and every other type becomes "any".
                    val channelType = when(this.videoType) {
                        "movie" -> "movies"
                        "series" -> "series"
                        else -> "any"
                    }
                    return Channel(channelId, channelId, channelType)
                }
            }
            return null
        }

    val isAds: Boolean
        get() = adsItem != null

    val isVideo: Boolean
        get() = "video" == videoType

    val isTrailer: Boolean
        get() = "trailer" == videoType
    val isExtra: Boolean
        get() = "extra" == videoType
    val isMovie: Boolean
        get() = "movie" == videoType
    val isLiveEvent: Boolean
        get() = "liveEvent" == videoType
    val isLiveEventStarted: Boolean
        get() = liveEvent?.isEventStarted ?: false
    val isLiveEventEnded: Boolean
        get() = liveEvent?.isEventEnded ?: false
    val isVODLiveEvent: Boolean
        get() = liveEvent?.isVOD ?: false
    open val isSeries: Boolean
        get() = "series" == videoType
    val isEpisode: Boolean
        get() = "episode" == videoType

    fun hasSeries(): Boolean = hasSeries

    // FROM MOMENTS ONLY
    val timeMarkerMs: Int
        get() = timeMarker * 1000 //because in moments time marker contains seconds
    val isMoment: Boolean
        get() = !TextUtils.isEmpty(tag)
    val guid: String
        get() = source!!.uid
    override val seriesUid: String?
        get() = episodeData?.seriesUid

    /**
     * Non-ad items with a null or empty title still need their details loaded; fromPlaylistItem
     * sets title to "", so its non-ad items return true here.
     */
    fun needInfo(): Boolean = !isAds && TextUtils.isEmpty(title)

    override val isAdsCompatible: Boolean
        get() {
            // Paid content never counts for ads, and an item without a source is reported to
            // Crashlytics as a non-fatal exception and also excluded.
            if (paidAccess) return false
            if (source == null) {
                FirebaseCrashlytics.getInstance().recordException(
                    RuntimeException("isCountForAds() VideoItem.source is empty. Uid: $uid type: $videoType")
                )
                return false
            }
            return true
        }

    override val itemAdsConfig: VideoItemAdsConfig?
        get() = adsConfig
    override val itemVideoType: String?
        get() = videoType
    override val adsIabCategory: String?
        get() = adsConfig?.let {
            if (it.iabCategory != null) it.iabCategory else null
        }
    override val categoryName: String?
        get() = videoCategory?.name
    override val sourceUid: String?
        get() = source?.uid
    override val itemsUid: String
        get() = uid
    override val itemsDescription: String?
        get() = description
    override val itemsDuration: Long
        get() = duration
    override val itemsTitle: String?
        get() = title
    override val itemsAdsItem: AdsItem?
        get() = adsItem as AdsItem?

    fun copyInfo(video: VideoItem) {
        id = video.id
        source = video.source
        title = video.title
        metadata = video.metadata
        duration = video.duration
        mContentDetails = video.mContentDetails
        description = video.description
        channels = video.channels
        movieData = video.movieData
        hasSeries = video.hasSeries
    }

    fun setUrl(url: String?, urlType: String?) {
        this.url = url
        this.urlType = urlType
    }

    /**
     * Dropping the DRM config along with the url keeps a later stream from reusing stale DRM
     * settings.
     */
    fun clearUrl() {
        setUrl(null, null)
        drmConfig = null
    }

    override fun toString(): String {
        return "Video [title=$title, is movie=$isMovie, url=$url]"
    }

    // Finds the episode list and position to play: the first episode when no uid is given,
    // otherwise the matching episode or, with nextEpisode, the one after it
    fun getSeasonWithPositionByProgress(
        seasons: List<Season>?,
        episodeUid: String? = null,
        nextEpisode: Boolean = false
    ): Pair<List<VideoItem>, Int>? {
        // Example: seasons [[A, B], [C]] with uid B and nextEpisode true marks found at B; the
        // next loop step is C in the second season, so the result is ([C], 0).
        if (seasons == null) return null
        var found = false
        for (season in seasons) {
            for ((index, episode) in season.episodes.withIndex()) {
                // With no uid this returns index 0 of the first season that has episodes; once
                // found is set it returns the very next episode, even across a season boundary.
                if (episodeUid == null || found) {
                    return season.episodes to index
                }
                if (episode.uid == episodeUid) {
                    if (!nextEpisode) {
                        return season.episodes to index
                    }
                    found = true
                }
            }
        }
        // Reached for a null uid when every season is empty, an unknown uid, or nextEpisode on the
        // last episode of the last season.
        return null
    }

    companion object {
        fun fromVideoSearchResult(gson: Gson, obj: JsonObject): VideoItem {
            // The video body comes from "_source", while the source object is parsed separately
            // from the "_id" string.
            val videoItem = gson.fromJson(obj.get("_source"), VideoItem::class.java)
            videoItem.source = VideoSource.fromJsonString(gson, obj.string("_id"))
            return videoItem
        }
        fun fromSeriesSearchResult(gson: Gson, obj: JsonObject): VideoItem? {
            // Returns null when the hit has no "_source"; otherwise the series fields are copied
            // into a new item marked as a series, with the hit's "_id" as id.
            val _source = obj.child("_source")
            _source?.let { s ->
                val ss = gson.fromJson(s, SearchSeries::class.java)
                return VideoItem().apply {
                    id = obj.string("_id")
                    uid = ss.seriesUid
                    title = ss.seriesTitle
                    description = ss.seriesDescription
                    // The same seriesUid, title and description fill both the item and its
                    // MovieData, so the series getters and the item fields agree.
                    movieData = MovieData(
                        ss.seriesBackground,
                        ss.poster,
                        0,
                        ss.genres,
                        ss.mpaa,
                        ss.extras,
                        ss.creators,
                        ss.directors,
                        ss.cast,
                        ss.seasons,
                        null,
                        ss.seriesUid,
                        ss.seriesTitle,
                        ss.seriesDescription
                    )
                    hasSeries = true
                    videoType = "series"
                }
            }
            return null
        }
        @Suppress("SENSELESS_COMPARISON")
        fun fromMomentSearchResult(gson: Gson, obj: JsonObject): VideoItem? {
            // Follows inner_hits → cytero.videos → hits → hits and takes the first entry; any
            // missing step gives null.
            val hit: JsonObject? = obj.child("inner_hits")
                ?.child("cytero.videos")
                ?.child("hits")
                ?.array("hits")
                ?.firstOrNull()?.asJsonObject
            val source: JsonObject? = obj.child("_source")
            // skip results without the video hit or the moment data
            if (source == null || hit == null) return null
            // The video body comes from the inner hit, while the source, time marker and tag come
            // from the outer moment document's "videoId", "timemarker" and "tag".
            return gson.fromJson(hit.child("_source"), VideoItem::class.java).also {
                it.source = gson.fromJson(source.child("videoId"), VideoSource::class.java)
                it.timeMarker = source.int_("timemarker")
                it.tag = source.string("tag")
            }
        }
        @JvmStatic
        fun fromPlaylistItem(item: PlaylistItem): VideoItem {
            // Builds a stub whose uid and source both come from the playlist id, with an empty
            // title so needInfo can trigger a full load later.
            val video = VideoItem()
            video.source = VideoSource(item.id)
            video.title = ""
            video.uid = item.id
            if (item.isAds()) {
                video.adsItem = item
            }
            return video
        }
        @JvmStatic
        fun fromSeries(movieData: MovieData): VideoItem {
            // Returns a SeriesVideoItem subclass and copies the channel ids from movieData into
            // it.
            return SeriesVideoItem().also {
                it.id = movieData.id
                it.channelItemIds = movieData.channelIds
                it.uid = movieData.uid
                it.title = movieData.title
                it.description = movieData.description
                it.movieData = movieData
                it.hasSeries = true
            }
        }

        /**
         * Shape of a series search hit's "_source"; seriesUid is declared non-null while the rest
         * may be absent.
         */
        data class SearchSeries(
            val seriesUid: String,
            val seriesTitle: String?,
            val seriesDescription: String?,
            val mpaa: String?,
            val poster: String? = null,
            val seriesBackground: String? = null,
            val genres: Array<String>? = null,
            val extras: Array<String>? = null,
            val creators: Array<String>? = null,
            val directors: Array<String>? = null,
            val cast: Array<String>? = null,
            val seasons: Array<SeriesSeason>? = null
        )
    }
}
