/*
 * Turns the Intent's "contentType" extra into a single navigation call on Callback, or onFailed
 * when the request can't be resolved. Each open* handler reads its ids from the extras and fetches
 * a channel and a content item as Single<Result<...>>. The cache answers first and the network is
 * asked only when the cache has nothing (switch). When everything resolves, the handler tells the
 * callback what to open and then asks it to drop the extras it used. Injection in init must finish
 * before any handler runs, because the handlers read the injected repositories.
 */
package co.cytero.videoapp.util

import android.content.Intent
import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.LeftMenuItem
import co.cytero.core.api.model.SeriesVideoItem
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.VideoId
import co.cytero.extenstions.channelIdIsDynamic
import co.cytero.extenstions.getDynamicChannelById
import co.cytero.extenstions.isChannelDynamic
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.data.DataProvider
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Holds no navigation state of its own; every outcome, success or failure, is reported through
 * callback.
 */
class AppLoader(private val callback: Callback) {
    /**
     * Filled by the inject call in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var cacheRepository: ICacheRepository

    @Inject
    lateinit var repository: IDataRepository

    /**
     * Only openEpg reads it, for the consumer's left menu items.
     */
    private val mData: DataProvider = DataProvider.getInstance()

    /**
     * Must run at construction so both lateinit repositories are set before handleOnStartAction is
     * called.
     */
    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    /**
     * A missing extra makes getStringExtra return null, which falls to else like an unknown type.
     * Errors from any pipeline go to onFailed and are then swallowed, so the returned Completable
     * completes.
     */
    fun handleOnStartAction(intent: Intent): Completable = when (intent.getStringExtra("contentType")) {
        "episode" -> openEpisode(intent)
        "series" -> openSeries(intent)
        "epg" -> openEpg(intent)
        "url" -> openUrl(intent)
        "live" -> openLive(intent)
        "movie" -> openMovie(intent)
        "video" -> openVideo(intent)
        "channel" -> openChannelDetails(intent)
        "playlist" -> openPlaylist(intent)
        else -> onFailed()
    }.doOnError { callback.onFailed() }
        .onErrorComplete()

    /**
     * Runs synchronously when subscribed and looks up the tab position inside the first left menu
     * item of type "epg". With tabs whose ids are [a, b, c] and epgId "b", it selects position 1.
     */
    private fun openEpg(intent: Intent): Completable {
        return Completable.fromCallable {
            val epgId = intent.getStringExtra("epgId")
            val epgChannelId = intent.getStringExtra("channelId")

            val leftMenuItem: LeftMenuItem? = mData.consumer.leftMenuItems.firstOrNull { it.type == "epg" }

            // indexOfFirst returns -1 when no tab matches; mapping it to null routes that case to
            // onFailed.
            val epgPosition: Int? = leftMenuItem?.tabs
                ?.indexOfFirst { it.id == epgId }
                ?.let { if (it != -1) it else null }

            if (leftMenuItem != null && epgPosition != null) {
                callback.selectEpg(leftMenuItem, epgPosition, epgId, epgChannelId)
            } else {
                callback.onFailed()
            }

            // Runs on both branches; unlike the other handlers it leaves "contentType" in place.
            callback.removeExtras("epgId", "channelId")
        }
    }

    /**
     * A missing channelId fails at once without any lookup.
     */
    private fun openChannelDetails(intent: Intent): Completable {
        val channelId = intent.getStringExtra("channelId") ?: return onFailed()

        // A failed Result still arrives through doOnSuccess, because getChannel reports failures
        // as values, not errors; extras are removed only when the channel is found.
        return getChannel(channelId)
            .doOnSuccess { result ->
                if (result.isSuccess) {
                    val channel = result.getOrThrow()
                    callback.openChannelDetails(channel.channelId)
                    callback.removeExtras("contentType", "channelId")
                } else {
                    callback.onFailed()
                }
            }
            .ignoreElement()
    }

    /**
     * Both ids are required; a null for either returns onFailed before any request is built.
     */
    private fun openVideo(intent: Intent): Completable {
        val videoId = intent.getStringExtra("videoId") ?: return onFailed()
        val channelId = intent.getStringExtra("channelId") ?: return onFailed()

        return channelWithVideoItem(
            channelId,
            { getVideoItem(videoId) },
            { channel, item ->
                val momentId = intent.getLongExtra("moment_id", 0)
                // moment_id is in seconds and defaults to 0, so 90 becomes a start of 90000 ms.
                val startPositionMills = TimeUnit.SECONDS.toMillis(momentId)

                callback.selectMovie(item, channel, startPositionMills)
                callback.removeExtras("contentType", "channelId", "videoId")
            }
        )
    }

    /**
     * show_details defaults to true, so details open unless the extra is explicitly false; the
     * start position is only used when playing directly.
     */
    private fun openMovie(intent: Intent): Completable {
        val videoId = intent.getStringExtra("videoId") ?: return onFailed()
        val channelId = intent.getStringExtra("channelId") ?: return onFailed()

        return channelWithVideoItem(
            channelUid = channelId,
            requestItem = { getMovie(videoId) },
            zipper = { channel, item ->
                val momentId = intent.getLongExtra("moment_id", 0)
                val startPositionMills = TimeUnit.SECONDS.toMillis(momentId)
                val openMovieDetails = intent.getBooleanExtra("show_details", true)

                if (openMovieDetails) {
                    callback.openMovieOrSeriesDetails(item, channel)
                } else {
                    callback.selectMovie(item, channel, startPositionMills)
                }

                callback.removeExtras("contentType", "channelId", "videoId")
            }
        )
    }

    /**
     * Needs both ids; the private chat id is optional and passed on as null when absent.
     */
    private fun openLive(intent: Intent): Completable {
        val videoId = intent.getStringExtra("videoId")
            ?: return onFailed()

        val channelId = intent.getStringExtra("channelId")
            ?: return onFailed()

        return channelWithVideoItem(
            channelId,
            { getVideoItem(videoId) },
            { channel,  item ->
                val chatId = intent.getStringExtra("privateChatId")
                callback.selectLiveEvent(channel, item, chatId)
                callback.removeExtras("contentType", "channelId", "videoId")
            }
        )
    }

    /**
     * Fetches the channel and the episode together, then loads the series the episode belongs to.
     */
    private fun openEpisode(intent: Intent): Completable {
        val episodeId = intent.getStringExtra("videoId") ?: return onFailed()
        val channelId = intent.getStringExtra("channelId") ?: return onFailed()

        return Single.zip(
            getChannel(channelId),
            getVideoItem(episodeId)
        ) { channelResult: Result<Channel>, itemResult: Result<VideoItem> ->
                var seriesId = ""

                if (channelResult.isSuccess) {
                    if (itemResult.isSuccess) {
                        val channel: Channel = channelResult.getOrThrow()
                        val item: VideoItem = itemResult.getOrThrow()
                        // Dynamic channels skip the membership check.
                        val availableChannel: Boolean = hasChannel(item, channel) || channel.isChannelDynamic()
                        
                        if (availableChannel) {
                            // seriesId is left empty when the episode is missing, is not on this
                            // channel, or has no episode data; the series lookup still runs with
                            // that value.
                            seriesId = item.episodeData?.seriesUid ?: ""
                        }
                    }
                }

                // Carries the channel Result forward so its failure can be raised in the next
                // step.
                Pair(channelResult, seriesId)
            }.flatMap { pair ->
                val seriesId: String = pair.second
                val channelError: Throwable? = pair.first.exceptionOrNull()
                val channel: Channel? = pair.first.getOrNull()

                // A channel failure becomes a Single error, which handleOnStartAction turns into
                // onFailed.
                when (channelError) {
                    null -> getSeries(seriesId).doOnSuccess { seriesResult ->
                        if (seriesResult.isSuccess) {
                            // Attaches the resolved channel to the series item before it reaches
                            // the callback.
                            seriesResult.getOrThrow()
                                .channel = channel
                        }
                    }

                    else -> Single.error(channelError)
                }
            }.doOnSuccess { result ->
                val momentId = intent.getLongExtra("moment_id", 0)
                val startPositionMills = TimeUnit.SECONDS.toMillis(momentId)

                // A failed series lookup is reported through onFailed, not as an error.
                if (result.isSuccess) {
                    val series = result.getOrThrow()
                    val channel = series.channel
            
                    callback.selectEpisode(VideoId(episodeId), series, startPositionMills)
                    callback.removeExtras("contentType", "channelId", "videoId")
                } else {
                    callback.onFailed()
                }
            }.ignoreElement()
    }

    /**
     * Series are checked against the channel by the same rule as videos and always open the
     * details screen.
     */
    private fun openSeries(intent: Intent): Completable {
        val seriesId = intent.getStringExtra("seriesId")
            ?: return onFailed()

        val channelId = intent.getStringExtra("channelId")
            ?: return onFailed()

        return channelWithVideoItem(
            channelId,
            { getSeries(seriesId) },
            { channel, item ->
                callback.openMovieOrSeriesDetails(item, channel)
                callback.removeExtras("contentType", "channelId", "seriesId")
            }
        )
    }

    /**
     * Unlike the other handlers, the playlist is fetched by channelId and no separate channel
     * lookup is made.
     */
    private fun openPlaylist(intent: Intent): Completable {
        val videoId = intent.getStringExtra("videoId")
            ?: return onFailed()

        val channelId = intent.getStringExtra("channelId")
            ?: return onFailed()

        return getPlaylistItems(channelId)
        .doOnSuccess { result ->
            if (result.isSuccess) {
                val items: List<VideoItem> = result.getOrThrow()
                // The index counts every entry, ads included, while only non-ad items can match.
                // For [ad, v1, v2] and videoId v2 it is 2.
                val itemIndex: Int = items.indexOfFirst { item ->
                    !item.isAds && item.uid == videoId
                }
            
                if (itemIndex >= 0) {
                    callback.onPlaylistSelected(channelId, itemIndex)
                } else {
                    callback.onFailed()
                }
            } else {
                callback.onFailed()
            }

            // Extras are removed whether or not the video was found.
            callback.removeExtras("contentType", "channelId", "videoId")
        }.ignoreElement()
    }

    /**
     * A missing url reports onFailed; the extras are removed and the Completable completes either
     * way.
     */
    private fun openUrl(intent: Intent) =
        Completable.create {
            val url = intent.getStringExtra("url")
            url?.let { callback.openUrl(it) }
                ?: callback.onFailed()

            callback.removeExtras("contentType", "url")
            it.onComplete()
        }

    /**
     * Runs zipper only when both lookups succeed and the item belongs to the channel or the
     * channel is dynamic; every other combination calls onFailed. The Unit result is dropped by
     * ignoreElement.
     */
    private fun channelWithVideoItem(channelUid: String, requestItem: () -> Single<Result<VideoItem>>, zipper: (Channel, VideoItem) -> Unit) =
        Single.zip(
            getChannel(channelUid),
            requestItem.invoke()
        ) { channelResult, itemResult ->
            when {
                channelResult.isSuccess && itemResult.isSuccess -> {
                    val channel = channelResult.getOrThrow()
                    val item = itemResult.getOrThrow()
    
                    when {
                        !hasChannel(item, channel) && !channel.isChannelDynamic() -> {
                            // Channel is not available for the item
                            callback.onFailed()
                        }
    
                        else -> zipper.invoke(channel, item)
                    }
                }
    
                else -> callback.onFailed()
            }
        }.ignoreElement()

    /**
     * Dynamic channel ids are resolved locally with no cache or network access; an unknown one
     * gives a failed Result.
     */
    private fun getChannel(channelId: String): Single<Result<Channel>> =
        when {
            channelIdIsDynamic(channelId) -> {
                when (val channel: Channel? = getDynamicChannelById(channelId)) {
                    null -> Single.just(Result.failure(Throwable()))
                    else -> Single.just(Result.success(channel))
                }
            }
    
            else -> {
                // The cache query runs while these arguments are built, before anyone subscribes.
                switch(
                    cacheRepository.getChannelByUid(channelId).toCache(),
                    repository.getChannelDetails(channelId).toResult()
                )
            }
        }
    
    /**
     * Same cache-first pattern as the other item getters; only the network request differs.
     */
    private fun getVideoItem(uid: String) =
        switch(
            cacheRepository.getItemByUid(uid).toCache(),
            repository.getVideo(uid).toResult()
        )
    
    private fun getSeries(uid: String) =
        switch(
            cacheRepository.getItemByUid(uid).toCache(),
            repository.getSeries(uid).toResult()
        )

    private fun getMovie(uid: String) =
        switch(
            cacheRepository.getItemByUid(uid).toCache(),
            repository.getMovie(uid).toResult()
        )

    /**
     * Uses the channel id as the playlist key for both the cache and the network.
     */
    private fun getPlaylistItems(uid: String) =
        switch(
            cacheRepository.getPlaylistItems(uid).toCache(),
            repository.getPlaylistVideos(uid).toResult()
        )
    
    /**
     * Series are compared by channel.id, first against their channel item ids and then against
     * item.channels. Other items are compared by channel.channelId, so the two branches check
     * different channel fields.
     */
    private fun hasChannel(item: VideoItem, channel: Channel) =
        when {
            item.isSeries -> {
                // Series match by their channel item ids first, then by their channels
                val channelItemIds = (item as? SeriesVideoItem)?.getChannelItemIds()
                (channelItemIds != null && channelItemIds.contains(channel.id)) || run {
                    val channelUids = item.channels
                    channelUids != null && channelUids.contains(channel.id)
                }
            }
    
            else -> {
                val channelIds = item.channels
                channelIds != null && channelIds.contains(channel.channelId)
            }
        }
    
    /**
     * Turns errors into failed Results, so a zip with one failing source still emits and the
     * caller decides what to do.
     */
    private fun <T : Any> Single<T>.toResult(): Single<Result<T>> =
        map { Result.success(it) }.onErrorReturn { Result.failure(it) }
    
    /**
     * Always succeeds, even when the wrapped value is null; switch treats that null as a cache
     * miss.
     */
    private fun <T> T.toCache(): Single<Result<T>> = Single.just(
        Result.success(
            this
        )
    )
    
    /**
     * The callback fires only when the Completable is subscribed, not when it is created.
     */
    private fun onFailed() = Completable.create { emitter ->
        callback.onFailed()
        emitter.onComplete()
    }
    
    /**
     * A non-null cached value wins. A null value or a failed cache Result falls through to
     * network, and the network Single is only subscribed in that case.
     */
    private fun <T : Any> switch(
        cache: Single<Result<T?>>,
        network: Single<Result<T>>
    ): Single<Result<T>> = cache.flatMap { cacheResult ->
        when {
            cacheResult.isSuccess -> {
                val cache = cacheResult.getOrNull()
                if (cache != null) {
                    // Return only cache
                    Single.just(Result.success(cache))
                } else {
                    // Nothing cached, request a network item
                    network
                }
            }
    
            else -> network
        }
    }

    /**
     * Implemented by the caller; each handler ends in one of these calls, usually followed by
     * removeExtras.
     */
    interface Callback {
        fun openChannelDetails(channelId: String)
        fun selectMovie(videoItem: VideoItem, channel: Channel, timestamp: Long)
        fun openMovieOrSeriesDetails(videoItem: VideoItem, channel: Channel)
        fun selectEpisode(episodeId: VideoId, seriesByEpisode: VideoItem, timestamp: Long)
        fun selectLiveEvent(channel: Channel, video: VideoItem, privateChatId: String?)
        fun openUrl(url: String)
        fun selectEpg(leftMenuItem: LeftMenuItem, epgPosition: Int, epgUid: String?, epgChannelUid: String?)
        fun onPlaylistSelected(playlistId: String, startPosition: Int)
        fun onFailed()
        fun selectChannel(channel: Channel, timestamp: Long)
        /**
         * Receives the extra keys the handler consumed.
         */
        fun removeExtras(vararg keys: String)
    }
}
