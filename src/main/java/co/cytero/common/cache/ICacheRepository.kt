/*
 * Declares the in-memory cache contract that CacheRepository implements: paired put and get
 * methods for each kind of catalog data, with getters returning null when nothing has been stored.
 * It extends Serializable.
 */
package co.cytero.common.cache

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.Season
import co.cytero.core.api.model.Subscription
import co.cytero.core.api.model.VideoItem
import io.reactivex.Observable
import java.io.Serializable

interface ICacheRepository : Serializable {
    fun getItemByUid(uid: String): VideoItem?
    fun getChannelsByDirectoryId(directoryId: String): List<Channel>?
    fun getChannelByUid(uid: String): Channel?
    fun putItem(videoItem: VideoItem)
    fun putItem(channel: Channel)
    fun putSeriesEpisodes(seriesUid: String, episodes: List<Season>)
    fun putDirectoryChannels(directoryId: String, channels: List<Channel>)
    /**
     * In CacheRepository this is the live backing map keyed by lowercased uid, not a snapshot.
     */
    fun getAllItems() : Map<String, VideoItem>
    fun onPutItem(): Observable<VideoItem>
    fun getChannelsItems(channelId: String): ArrayList<VideoItem>?
    fun putSeasonEpisodes(seriesUid: String, season: Season)
    /**
     * Returns a season only when one numbered exactly seasonIndex was stored for that series.
     */
    fun getSeasonEpisodes(seriesUid: String, seasonIndex: Int): Season?
    fun getSeriesEpisodes(seriesUid: String): List<Season>?
    fun putSeriesExtras(seriesUid: String, extras: List<VideoItem>)
    fun getSeriesExtras(seriesUid: String): List<VideoItem>?
    fun putMovieExtras(movieUid: String, extras: List<VideoItem>)
    fun getMovieExtras(movieUid: String): List<VideoItem>?
    fun addChannelsItems(channelId: String, items: ArrayList<out VideoItem>)
    fun removeChannelItems(channelId: String)
    fun putChannels(channels: List<Channel>)
    fun getChannels(): List<Channel>
    fun getPlaylistItems(playlistId: String): List<VideoItem>?
    fun putPlaylistItems(playlistId: String, items: List<VideoItem>)
    fun setBundles(bundles:List<Subscription>)
    fun getBundles(): List<Subscription>?
}
