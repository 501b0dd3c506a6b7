/*
 * Holds catalog data in memory (video items, channels, directory channel lists, series seasons and
 * extras, movie extras, playlists and subscription bundles) so callers can read it back by id.
 * Each kind has its own map or field, written by a put, set or add method and read by the matching
 * getter, which returns null when nothing is stored for that key. Every video item put is also
 * pushed to a subject reached through onPutItem. Only the per-series season sets are guarded by a
 * lock.
 */
package co.cytero.common.cache

import android.util.LruCache
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.Season
import co.cytero.core.api.model.Subscription
import co.cytero.core.api.model.VideoItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Comparator
import java.util.Locale
import java.util.NavigableSet
import java.util.TreeSet
import javax.inject.Inject

class CacheRepository @Inject constructor() : ICacheRepository {

    private var bundles: List<Subscription>? = null
    /**
     * Keyed by the lowercased uid, and getItemByUid lowercases its argument too, so "AB1" and
     * "ab1" reach the same entry; channels follow the same rule by channelId.
     */
    private val items: MutableMap<String, VideoItem> = mutableMapOf()
    private val playlistItems: MutableMap<String, List<VideoItem>?> = mutableMapOf()
    private val channels: MutableMap<String, Channel> = mutableMapOf()
    private val directoryChannels: MutableMap<String, List<Channel>> = mutableMapOf()
    private val channelsItems: MutableMap<String, MutableList<VideoItem>> = mutableMapOf()
    private val seriesEpisodesItems: MutableMap<String, List<Season>?> = mutableMapOf()
    private val seriesExtras: MutableMap<String, List<VideoItem>?> = mutableMapOf()
    private val moviesExtras: MutableMap<String, List<VideoItem>?> = mutableMapOf()
    /**
     * Holds season sets for at most three series, evicting the least recently used, so
     * getSeasonEpisodes can return null for a season stored earlier. Transient, so it is left out
     * of Java serialization.
     */
    @Transient
    private val seriesSeasons = LruCache<String, NavigableSet<Season>>(3)

    private var allChannels: List<Channel> = emptyList()

    /**
     * A BehaviorSubject replays the latest put item to each new subscriber.
     */
    @Transient
    private val putItemSubject: BehaviorSubject<VideoItem> = BehaviorSubject.create()

    override fun getItemByUid(uid: String): VideoItem? = items[uid.lowercase()]

    override fun getChannelsByDirectoryId(directoryId: String) = directoryChannels[directoryId]

    override fun getChannelByUid(uid: String): Channel? = channels[uid.lowercase()]

    override fun putItem(videoItem: VideoItem) {
        items[videoItem.uid.lowercase()] = videoItem
        putItemSubject.onNext(videoItem)
    }

    override fun putItem(channel: Channel) {
        channels[channel.channelId.lowercase()] = channel
    }

    override fun putSeriesEpisodes(seriesUid: String, episodes: List<Season>) {
        seriesEpisodesItems[seriesUid] = episodes
    }

    override fun putDirectoryChannels(directoryId: String, channels: List<Channel>) {
        directoryChannels[directoryId] = channels
    }

    /**
     * Returns the backing map itself, not a copy, so its contents change as items are put.
     */
    override fun getAllItems() = items

    override fun onPutItem(): Observable<VideoItem> = putItemSubject

    /**
     * Hands back a fresh ArrayList, so callers can change it without touching the stored list.
     */
    override fun getChannelsItems(channelId: String) = channelsItems[channelId]?.let { ArrayList(it) }

    override fun putSeasonEpisodes(seriesUid: String, season: Season) {
        synchronized(seriesSeasons) {
            // Seasons are ordered by number; a later season whose number is already present
            // compares equal and is not added, so the first stored stays.
            val navigableSet = seriesSeasons[seriesUid] ?: TreeSet(Comparator { o1: Season, o2: Season -> compareValues(o1.number, o2.number) }).apply { seriesSeasons.put(seriesUid, this) }
            navigableSet.add(season)
        }
    }

    override fun getSeasonEpisodes(seriesUid: String, seasonIndex: Int): Season? {
        synchronized(seriesSeasons) {
            val navigableSet = seriesSeasons[seriesUid]
            // The probe finds the greatest stored number not above seasonIndex, and takeIf keeps
            // only an exact match: with seasons 1 and 3 stored, asking for 2 floors to 1 and
            // returns null.
            return navigableSet?.floor(Season(seasonIndex, emptyList()))?.takeIf { it.number == seasonIndex }
        }
    }

    override fun getSeriesEpisodes(seriesUid: String) = seriesEpisodesItems[seriesUid]

    override fun putSeriesExtras(seriesUid: String, extras: List<VideoItem>) {
        seriesExtras[seriesUid] = extras
    }

    override fun getSeriesExtras(seriesUid: String) = seriesExtras[seriesUid]

    override fun putMovieExtras(movieUid: String, extras: List<VideoItem>) {
        moviesExtras[movieUid] = extras
    }

    override fun getMovieExtras(movieUid: String) = moviesExtras[movieUid]

    /**
     * Appends to any list already held for the channel, then stores each item through putItem, so
     * each is findable by uid and emitted to onPutItem subscribers.
     */
    override fun addChannelsItems(channelId: String, items: ArrayList<out VideoItem>) {
        val currentItems = channelsItems[channelId] ?: arrayListOf()
        channelsItems[channelId] = currentItems.apply {
            addAll(items)
        }
        items.forEach {
            putItem(it)
        }
    }

    /**
     * Drops only the channel's list; items already copied into the uid map stay there.
     */
    override fun removeChannelItems(channelId: String) {
        channelsItems.remove(channelId)
    }

    override fun putChannels(channels: List<Channel>) {
        this.allChannels = channels
    }

    override fun getChannels(): List<Channel> = allChannels
    override fun getPlaylistItems(playlistId: String) = playlistItems[playlistId]

    override fun putPlaylistItems(playlistId: String, items: List<VideoItem>) {
        playlistItems[playlistId] = items
    }


    override fun setBundles(bundles: List<Subscription>) {
        this.bundles = bundles
    }

    override fun getBundles(): List<Subscription>? = this.bundles
}
