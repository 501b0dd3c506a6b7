/*
 * Fronts the remote API with a local cache: most lookups check the cache, fall back to the network
 * and write results back, so later lookups by uid can find every item fetched. Channel lists are
 * paged in blocks of 20: onChannelItemsLoaded reads the cache and calls
 * loadMoreChannelItemsIfNeeded when it is empty, and the response goes through onMoreLoaded or
 * onLoadingError into the cache and the shared loading-state object. Watch-list and continue
 * channels are fed from their own sources and replace their cached items on each emission.
 * microsite and session are functions, so their current values are read on each use.
 */
package co.cytero.common.data

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.CategoryContent
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.ClientInfo
import co.cytero.core.api.model.Consumer
import co.cytero.core.api.model.FeaturedVideoItem
import co.cytero.core.api.model.Season
import co.cytero.core.api.model.SeriesData
import co.cytero.core.api.model.VideoItem
import co.cytero.core.api.model.VideoItems
import co.cytero.core.api.model.request.GifRequest
import co.cytero.core.api.model.request.ResetPasswordRequest
import co.cytero.core.api.model.response.GifResponse
import co.cytero.core.api.model.response.IVideosResponse
import co.cytero.core.api.model.response.ResetPasswordResponse
import co.cytero.core.data.continuewatching.ContinueWatchingSource
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.videoapp.api.CyteroApi
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.ui.userinfo.edit.details.Gender
import co.cytero.videoapp.util.DateUtils
import com.powr.common.ads.AdsPrivacyService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.ReplaceWith
import tv.powr.koptional.None
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.logger.Log

/**
 * gifTimeUnit only scales the createGif retry delays, and isAuthEnabled only decides whether
 * watchList channels survive in category content.
 */
class DataRepository (
    private val mCacheRepository : ICacheRepository,
    private val microsite : () -> String,
    private val mCyteroApi : CyteroApi,
    private val session : () -> Session,
    private val mCannelsItemsLoadingState : LoadingItemsState,
    private val adsPrivacyService : AdsPrivacyService,
    private val watchLaterSource: WatchLaterSource,
    private val continueWatchingSource: ContinueWatchingSource,
    private val gifTimeUnit: TimeUnit = TimeUnit.SECONDS,
    private val isAuthEnabled : Boolean
) : IDataRepository {

    /**
     * The cache is read when this method is called, not on subscription, and a cached item counts
     * only if it already carries movieData. A response without a video empties the Maybe, so
     * toSingle fails with NoSuchElementException.
     */
    override fun getMovie(uid : String) : Single<VideoItem> {
        return mCacheRepository.getItemByUid(uid)
                ?.takeIf { it.movieData != null }
                ?.let { Single.just(it) }
                ?:  mCyteroApi.getMovie(microsite(), uid)
                        .filter { it.video != null }
                        .map {
                            val video = it.video!!
                            // the movie data is moved under its own video item
                            it.video = null
                            video.movieData = it
                            video
                        }
                        .doOnSuccess { mCacheRepository.putItem(it) }
                        .toSingle()
    }

    /**
     * fromCallable defers the cache read to subscription on the io thread, and toOptional turns a
     * null result into None. A cached empty list is still Some and is returned without a request.
     */
    override fun getMovieExtras(movieUid: String): Single<List<VideoItem>> {
        return Single
                .fromCallable {  mCacheRepository.getMovieExtras(movieUid).toOptional()}
                .flatMap { extras ->
                    if (extras is Some) Single.just(extras.value)
                    else mCyteroApi.getMovieExtras(microsite(), movieUid)
                            .doOnSuccess {
                                // Each extra is also stored on its own so getItemByUid can find it
                                // later.
                                it.forEach {
                                    mCacheRepository.putItem(it)
                                }
                                mCacheRepository.putMovieExtras(movieUid, it)
                            }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike getMovie, any cached item is returned, whatever data it holds.
     */
    override fun getSeries(uid : String) : Single<VideoItem> {
        return mCacheRepository.getItemByUid(uid)?.let { Single.just(it) } ?:
            mCyteroApi.getSeries(microsite(), uid)
                    .map { VideoItem.fromSeries(it) }
                    .doOnSuccess { it -> mCacheRepository.putItem(it) }
    }

    override fun getChannels() : Single<List<Channel>> {
        return mCyteroApi.getChannels(microsite())
                .doOnSuccess { mCacheRepository.putChannels(it) }
    }

    override fun getVideoByGuid(uid: String): Single<VideoItem> {
        return mCyteroApi.getVideoByGuid(microsite(), uid)
    }

    /**
     * Always emits true on success. session() is called separately for each field, so both writes
     * go to whatever session it returns at that moment.
     */
    override fun receiveStartInfo () : Single<Boolean> {
        return adsPrivacyService.adsPrivacyConfiguration
                .map { config ->
                    session().isLimitAdTracking = config.limitAdTracking
                    session().gaid = config.userAdvertisingId
                    true
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Example with the delays below: failures one to four are each followed by a wait of 15, 5, 5
     * and 5 units, so at most five attempts are made after 30 units of waiting in all.
     */
    override fun createGif(videoUid: String, timeMarker: Long): Observable<GifResponse> {
        // retries after each of these delays, then passes the last error on
        val retryIntervals = arrayListOf(15, 5, 5, 5)
        // Five indices, 0 to 4, one more than there are delays, so the last failure gets the index
        // equal to the size.
        val retryCount = Observable.range(0, retryIntervals.size + 1)
        val getRetryInterval = BiFunction<Throwable, Int, Int> { throwable, retryCount ->
            if (retryCount == retryIntervals.size) {
                // Throwing inside the zip function fails the retry stream, and retryWhen passes
                // that error downstream.
                throw throwable
            } else {
                retryIntervals[retryCount]
            }
        }

        return mCyteroApi
                .createGif(videoUid, GifRequest(timeMarker))
                .toObservable()
                .retryWhen {
                    // Each upstream error is paired with the next index, so the index counts
                    // failures starting from 0.
                    it
                        .zipWith(retryCount, getRetryInterval)
                        .flatMap {
                            // A timer emission resubscribes to createGif after the chosen delay.
                            Observable.timer(it.toLong(), gifTimeUnit)
                        }
                }
    }

    override fun resetPassword(email: String): Single<ResetPasswordResponse> {
        return mCyteroApi.resetPassword(ResetPasswordRequest(email))
    }

    override fun changeEmail(email: String, password: String): Single<ChangeEmailResponse> {
        return mCyteroApi
                .changeEmail(ChangeEmailBody(email, password))
                .subscribeOn(Schedulers.io())
    }

    override fun changePassword(currentPassword: String, newPassword: String): Single<ChangePasswordResponse> {
        return mCyteroApi
                .changePassword(ChangePasswordBody(currentPassword, newPassword))
                .subscribeOn(Schedulers.io())
    }

    /**
     * A null name or date is sent as null; gender goes out as its apiValue.
     */
    override fun changeUserDetailsDetails(
            firstName: String?,
            lastName: String?,
            gender: Gender,
            dateOfBirth: Calendar?
    ): Single<ChangeUserDetailsResponse> {
        return mCyteroApi
                .changeUserDetails(ChangeUserDetailsBody(
                        firstName,
                        lastName,
                        gender.apiValue,
                        dateOfBirth?.let {
                            // The date is formatted and parsed to an Int while the request is
                            // being built, so a format with non-digits throws here, before any
                            // Single exists.
                            val dateDigits = DateUtils.USER_DETAILS_DATE_FORMAT.format(it.timeInMillis)
                            Integer.parseInt(dateDigits)
                        }
                ))
                .subscribeOn(Schedulers.io())
    }

    /**
     * Only a successful response is cached; subscribeOn places the request on the io thread.
     */
    override fun getVideo(videoUid: String): Single<VideoItem> {
        return mCyteroApi.getVideo(microsite(), videoUid)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { mCacheRepository.putItem(it) }
    }

    /**
     * The list is cached under the playlist id given, not under the items' own ids.
     */
    override fun getPlaylistVideos(id: String): Single<List<VideoItem>> {
        return mCyteroApi.getPlaylistVideos(microsite(), id)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { mCacheRepository.putPlaylistItems(id ,it) }
    }

    /**
     * The cache is read on subscription; on a miss only the requested season is fetched and
     * wrapped with the same seasonIndex, then cached both as a season and per episode.
     */
    override fun getSeriesSeason(seriesUid: String, seasonIndex: Int): Single<Season> {
        return Single
                .fromCallable {  mCacheRepository.getSeasonEpisodes(seriesUid, seasonIndex).toOptional()}
                .flatMap { season ->
                    (season.toNullable() as Season?)?.let { Single.just(it) }
                        ?: mCyteroApi.getEpisodes(microsite(), seriesUid, seasonIndex)
                                .map { Season(seasonIndex, it) }
                                .doOnSuccess { createdSeason ->
                                    mCacheRepository.putSeasonEpisodes(seriesUid, createdSeason)
                                    createdSeason.episodes.forEach { mCacheRepository.putItem(it) }
                                }
                }
    }

    /**
     * Fetches every season at once by zipping the series with all of its episode lists. getSeries
     * may return a cached item, while the episodes always come from the API on a cache miss.
     */
    @Deprecated(message = "Obsolete API. Use getSeriesSeason instead.",
                replaceWith = ReplaceWith("this.getSeriesSeason(seriesUid, seasonIndex)"))
    override fun getSeriesEpisodes(seriesUid : String) : Single<List<Season>> = run {
        // A cached list is checked eagerly, when the method is called.
        mCacheRepository.getSeriesEpisodes(seriesUid)?.let { Single.just(it)} ?:
            Single.zip(
                    getSeries(seriesUid),
                    mCyteroApi.getEpisodes(microsite(), seriesUid)) { series : VideoItem,
                                    listSeasons : List<List<VideoItem?>?> ->
                        listSeasons.mapIndexed { index, episodes ->
                            episodes?.filterNotNull()
                                ?.apply {
                                    // Example: lists [[a, null], null, [b]] give Season(1, [a])
                                    // and Season(3, [b]); null lists and episodes are dropped, but
                                    // numbering keeps the list position. Each episode gets fresh
                                    // SeriesData carrying only the title, and only when the series
                                    // has one.
                                    this.forEach { ep ->
                                        series.title?.let {
                                            ep.seriesData = SeriesData().apply {
                                                this.title = it
                                            }
                                        }
                                    }
                                }
                                ?.let { Season(index + 1, it) }
                        }.filterNotNull()
                    }.doOnSuccess { seasons ->
                        mCacheRepository.putSeriesEpisodes(seriesUid, seasons)
                        // Episodes are cached one by one as well as under the series.
                        seasons.forEach {
                            it.episodes.forEach {
                                mCacheRepository.putItem(it)
                            }
                        }
                    }
    }

    /**
     * Same cache-then-network flow as getMovieExtras, with the list stored before its items.
     */
    override fun getSeriesExtras(seriesUid: String): Single<List<VideoItem>> {
        return Single
                .fromCallable {  mCacheRepository.getSeriesExtras(seriesUid).toOptional()}
                .flatMap { extras ->
                    if (extras is Some) Single.just(extras.value)
                    else mCyteroApi.getSeriesExtras(microsite(), seriesUid)
                            .doOnSuccess {
                                mCacheRepository.putSeriesExtras(seriesUid, it)
                                it.forEach {
                                    mCacheRepository.putItem(it)
                                }
                            }
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Three sources by channel type. Watch-list and continue items come from their own sources and
     * go through onMoreLoaded on the main thread; every other channel is served from the cache.
     */
    override fun onChannelItemsLoaded(ch : Channel): Observable<ArrayList<VideoItem>> {
        return when (ch.type) {
            "watchList" -> watchLaterSource.content.map { ArrayList(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { list ->
                    VideoItems().apply {
                        // Wrapping the list lets onMoreLoaded treat it like any paged API
                        // response.
                        items = list
                        onMoreLoaded(ch, this)
                    }
                }
                .doOnError { e -> mCannelsItemsLoadingState.onLoadingError(ch.channelId, e) }
            "continue" -> continueWatchingSource.continueWatching
                .map { it.toNullable()?.items ?: arrayListOf() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { list ->
                    VideoItems().apply {
                        items = list
                        onMoreLoaded(ch, this)
                    }
                }
                .doOnError { e -> mCannelsItemsLoadingState.onLoadingError(ch.channelId, e) }
            else -> Observable
                .merge(
                    Observable.just(ch),
                    mCannelsItemsLoadingState.onItemChanged(ch.channelId)
                )
                .map { mCacheRepository.getChannelsItems(ch.channelId).toOptional() }
                .doOnNext {
                    if (it is None) {
                        // An empty cache starts a load; its result arrives later through
                        // onItemChanged.
                        loadMoreChannelItemsIfNeeded(ch)
                    }
                }
                .filter { it is Some || isChannelFailLoading(ch.channelId) }
                .map { it.toNullable() ?: ArrayList<VideoItem>() }
        }
    }

    private fun isChannelFailLoading (channelId : String) : Boolean  {
        return mCannelsItemsLoadingState.getState(channelId) == LoadingItemsState.State.FAIL_LOADING
    }

    /**
     * Page number is ceil(currentSize / 20) with page size 20: 0 cached items ask for page 0, 40
     * for page 2 and 45 for page 3.
     */
    private fun loadDynamicChannelsItems (ch : Channel, currentSize : Int) : Single<out IVideosResponse<*>> {
        val dynamicVideoType = ch.dynamicVideoType

        return mCyteroApi.getDynamicVideoItems(
                microsite(),
                ch.dynamicType,
                dynamicVideoType,
                Math.ceil(currentSize.toDouble() / 20).toInt(),
                20)
    }

    /**
     * Chooses the endpoint by contentType, with the same paging as the dynamic case; unknown types
     * use the plain video list.
     */
    private fun loadDefaultChannelsItems (ch : Channel, currentSize : Int) : Single<out IVideosResponse<*>> {
        return when (ch.contentType) {
            "series" -> mCyteroApi.getChannelsSeries(microsite(), ch.channelId,
                Math.ceil(currentSize.toDouble() / 20).toInt(), 20)
            "movies" -> mCyteroApi.getChannelsMovies(microsite(), ch.channelId,
                    Math.ceil(currentSize.toDouble() / 20).toInt(), 20)
            "liveEvents" -> loadLiveEvents(ch.channelId, currentSize)
            else -> mCyteroApi.getVideos(microsite(), ch.channelId,
                Math.ceil(currentSize.toDouble() / 20).toInt(), 20)
        }
    }

    override fun loadLiveEvents(channelId : String, currentSize : Int) : Single<VideoItems> {
        return mCyteroApi.getLiveEvents(microsite(), channelId,
                Math.ceil(currentSize.toDouble() / 20).toInt(), 20)
    }

    /**
     * The lock makes the state check and onLoadingStart happen together, so two threads can't both
     * start a load from DEF or IDLE.
     */
    @Synchronized override fun loadMoreChannelItemsIfNeeded(channel: Channel) {
        val state = mCannelsItemsLoadingState.getState(channel.channelId)
        when (state) {
            LoadingItemsState.State.DEF, LoadingItemsState.State.IDLE -> {
                if (Log.level <= android.util.Log.DEBUG) {
                    Log.log(android.util.Log.DEBUG, "message" to "Load more needed for: ${channel.channelId}")
                }

                mCannelsItemsLoadingState.onLoadingStart(channel.channelId)
                // The page requested is based on how many items are already cached, 0 when none
                // are.
                val currentSize = mCacheRepository.getChannelsItems(channel.channelId)?.size ?: 0
                val s = when {
                    channel.isDynamic -> loadDynamicChannelsItems(channel, currentSize)
                    else -> loadDefaultChannelsItems(channel, currentSize)
                }
                // onMoreLoaded runs for every response, with or without items.
                s.toObservable().subscribe( { response ->
                    onMoreLoaded(channel, response)
                }, { err ->
                    onLoadingError(channel, err)
                })
            }
            else -> {
                if (Log.level <= android.util.Log.DEBUG) {
                    Log.log(android.util.Log.DEBUG, "message" to "Loading does not required: ${channel.channelId}, state:${state}")
                }
            }
        }
    }

    /**
     * When receivedItems is null the cache is left alone, but loading is still reported done with
     * the response.
     */
    private @Synchronized fun onMoreLoaded (ch : Channel, response : IVideosResponse<*>) {
        val channelItems = response.receivedItems()
        channelItems?.let { items ->
            (items as ArrayList<VideoItem>).forEach{  vi -> vi.channel = ch }

            // These two channel types always hold the full list, so it is replaced rather than
            // appended.
            if (ch.type == "watchList" || ch.type == "continue")
                mCacheRepository.removeChannelItems(ch.channelId)

            mCacheRepository.addChannelsItems(ch.channelId, items)
        }

        mCannelsItemsLoadingState.onLoadingDone(ch.channelId, response)
    }

    private @Synchronized fun onLoadingError (ch : Channel, err : Throwable) {
        // Only continue channels drop their cached items on failure; others keep what they have.
        if (ch.type == "continue")
            mCacheRepository.removeChannelItems(ch.channelId)

        mCannelsItemsLoadingState.onLoadingError(ch.channelId, err)
    }

    override fun getConsumer() : Single<Consumer> {
        return mCyteroApi.getConsumer(microsite())
    }

    /**
     * Unless auth is enabled, watchList channels are removed. fillFeaturedVideos runs before the
     * loop, which then caches each featured video, treating a null array as empty.
     */
    override fun getCategoryContent(categoryId: String): Single<CategoryContent> = run {
        mCyteroApi.getCategoryContent(categoryId, true)
            .doOnSuccess {
                it.removeUnsupportedChannels(
                    *if (isAuthEnabled) arrayOf() else arrayOf("watchList")
                )

                it.fillFeaturedVideos()
                for (featuredVideo: FeaturedVideoItem in it.featuredVideos ?: arrayOf()) {
                    mCacheRepository.putItem(featuredVideo)
                }
            }
    }

    /**
     * Null channels are dropped and a missing type is set to "channel" before the support filter,
     * so typeless channels are judged as plain channels. Only the supported list is cached.
     */
    override fun getDirectoryChannels(directoryId: String): Single<List<Channel>> {
        return mCyteroApi
                .getDirectoryChannels(microsite(), directoryId)
                .map { it.channels.filterNotNull() }
                .doOnSuccess { setDefaultChannelTypeIfNeed(it) }
                .map { it.filter { it.isSupportedChannelType() } }
                .doOnSuccess{ mCacheRepository.putDirectoryChannels(directoryId, it) }
                .subscribeOn(Schedulers.io())
    }

    private fun setDefaultChannelTypeIfNeed(list: List<Channel>) {
        list.forEach{ channel -> channel.type = channel.type ?: "channel" }
    }

    /**
     * The channel is cached by putItem, like a video item.
     */
    override fun getChannelDetails(channelId: String): Single<Channel>
            = mCyteroApi.getChannelDetails(microsite(), channelId)
            .doOnSuccess { ch -> mCacheRepository.putItem(ch) }

    /**
     * Passes clientInfo from the API straight through, with no caching.
     */
    override fun getClientInfo(): Single<ClientInfo> = mCyteroApi.clientInfo
}
