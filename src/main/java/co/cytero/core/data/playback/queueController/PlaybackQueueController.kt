/*
 * Turns play requests for single videos, channels, series, episodes and playlists into a queue,
 * resolves the current entry into a playable source, and drives the video player with the result.
 * Every request ends up in videoToPlay, the one shared queue state: a list plus a position and an
 * optional start timestamp. Changes to videoToPlay are mapped to a State (Loading, Success, Error
 * or Idle) published on state. A Success loads and starts the player, and Idle clears it. Next,
 * previous and reload signals, and the player reaching its end, move the position and re-emit the
 * queue, which starts the cycle again.
 */
package co.cytero.core.data.playback.queueController

import androidx.media3.common.MediaItem

import co.cytero.common.data.LoadUrlException
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.PlaylistInfoEntity
import co.cytero.core.data.entity.SeriesInfoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.entity.toEpgChannelId
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.ads.AdsProvider
import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.playback.data.ContentInfoProvider
import co.cytero.core.data.playback.data.PlaybackChannelProvider
import co.cytero.core.data.playback.data.VideoViewData
import co.cytero.core.data.playback.mediaItem.DaiMediaItemFactory
import co.cytero.core.data.playback.mediaItem.UrlMediaItemFactory
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider
import co.cytero.core.data.video.ContentSource
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder
import co.cytero.videoapp.util.ApplicationSettings

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.videoplayer.VideoPlayer

/**
 * Public contract for queue playback; callers push requests through the play methods and observe
 * currentVideo and state for the outcome.
 */
interface PlaybackQueueController {

    val currentVideo: Observable<Optional<PlayingVideoEntity>>

    val state: Observable<State>

    fun loadNextVideo()

    fun loadPrevVideo()

    fun retryCurrentVideo()

    fun playVideos(
        videos: List<PlayingVideoEntity>,
        startPosition: Int,
        timestamp: Long?
    )

    fun playChannel(
        channel: ChannelInfoEntity,
        startVideoId: VideoId?,
        timestamp: Long?
    )

    fun playSeries(
        series: SeriesInfoEntity,
        channelInfoEntity: ChannelInfoEntity,
        episodeId: VideoId?,
        timestamp: Long?
    )

    fun playEpisode(
        channelInfoEntity: ChannelInfoEntity,
        episodeId: VideoId,
        timestamp: Long?
    )

    fun playPlaylist(
        playlist: PlaylistInfoEntity,
        startPosition: Int,
        timestamp: Long?
    )

    fun stopAllVideos()

    /**
     * Lifecycle of the current queue entry: Loading while its source and ads are fetched, Success
     * with everything the player needs, Error carrying the entity that failed, Idle when nothing
     * is selected.
     */
    sealed class State {
        object Loading : State()
        data class Success(val data: VideoViewData) : State()
        data class Error(val error: Throwable, val playingEntity: PlayingVideoEntity) : State()
        object Idle : State()
    }

    class Impl(
        disposable: Disposables,
        private val videoPlayer: VideoPlayer,
        private val contentSourceProvider: ContentSourceProvider,
        playbackChannelProvider: PlaybackChannelProvider,
        contentInfoProvider: ContentInfoProvider,
        private val adsProvider: AdsProvider,
        schedulers: SchedulersSet,
        autoPlaySettingProvider: AutoPlaySettingProvider,
        private val historyProgressRepository: VideoHistoryProgressRepository,
        private val castButtonStatusHolder: CastButtonStatusHolder,
        private val castConfigurationProvider: CastConfigurationProvider,
        private val urlMediaItemFactory: UrlMediaItemFactory,
        private val daiMediaItemFactory: DaiMediaItemFactory,
        private val appSettings: ApplicationSettings,
        private val stringResources: StringResources
    ) : PlaybackQueueController {

        /**
         * Resolves channel, playlist, series and episode requests into a VideoToPlay queue, using
         * the same history progress store as getTimestamp.
         */
        private val repository = QueueRepository(
            playbackChannelProvider = playbackChannelProvider,
            contentInfoProvider = contentInfoProvider,
            historyProgressRepository = historyProgressRepository,
        )

        /**
         * Holds the current queue. As a BehaviorSubject it replays the latest queue to the
         * navigation stream, so next or previous always applies to the newest list.
         */
        private val videoToPlay = BehaviorSubject.create<VideoToPlay>()
        /**
         * Each request type has its own subject so it can be resolved by its own repository lookup
         * before it joins videoToPlay.
         */
        private val channelToPlay = PublishSubject.create<ChannelToPlay>()
        private val playlistToPlay = PublishSubject.create<PlaylistToPlay>()
        private val seriesToPlay = PublishSubject.create<SeriesToPlay>()
        private val episodeToPlay = PublishSubject.create<EpisodeToPlay>()

        /**
         * Carries next, previous and reload requests; the deltas are applied to whatever queue
         * videoToPlay last held.
         */
        private val changeVideoSignal = PublishSubject.create<ChangeVideoDirection>()

        /**
         * A position outside the list gives None. For example, position 3 in a three-item list
         * gives None, and so does the empty queue from stopAllVideos. distinctUntilChanged stops
         * re-emitting the same entity when only the timestamp changes, as happens on reload.
         */
        override val currentVideo: Observable<Optional<PlayingVideoEntity>> = videoToPlay
            .map {
                if (it.position >= 0 && it.position < it.videos.size) {
                    Some(it.videos[it.position])
                } else None
            }
            .distinctUntilChanged()

        /**
         * Starts as Idle, so subscribers and the Idle clear-player stream see a defined state
         * before any request arrives.
         */
        override val state: Subject<State> = BehaviorSubject.createDefault<State>(State.Idle)

        /**
         * Every subscription is added to the injected Disposables, and disposing it stops the
         * controller from reacting to requests, signals or player events.
         */
        init {
            //Listen for channel list
            disposable += channelToPlay
                .doOnNext { state.onNext(State.Loading) }
                .switchMap(repository::getChannelToPlay)
                .observeOn(schedulers.main)
                .subscribeNoErrors(videoToPlay)

            //Listen for Playlist
            disposable += playlistToPlay
                .doOnNext { state.onNext(State.Loading) }
                .switchMapSingle(repository::getPlaylist)
                .observeOn(schedulers.main)
                .subscribeNoErrors(videoToPlay)

            //Listen for series
            disposable += seriesToPlay
                .doOnNext { state.onNext(State.Loading) }
                .switchMap(repository::getSeries)
                .observeOn(schedulers.main)
                .subscribeNoErrors(videoToPlay)

            //Listen for single episode
            disposable += episodeToPlay
                .doOnNext { state.onNext(State.Loading) }
                .switchMap(repository::getEpisode)
                .subscribeNoErrors(videoToPlay)

            //Listen for changes of current video in queue
            disposable += videoToPlay
                .map {
                    // The same bounds check as currentVideo; out of range here leads to Idle,
                    // which clears the player.
                    if (it.position >= 0 && it.position < it.videos.size) {
                        Some(it.videos[it.position] to it.timestamp)
                    } else None
                }
                .switchMap {
                    // switchMap drops the pending source lookup for an earlier entry, so a slow
                    // response for a skipped video can never overwrite the state of the newer one.
                    val (video, timestamp) = it.toNullable() ?: return@switchMap Observable.just(State.Idle)
                    // With user auth turned off, login-only content can never be played, so it
                    // fails at once with an error state. The content source is not requested.
                    if (!appSettings.isUserAuthEnabled() && video.video.accessType == AccessType.REQUIRES_LOGIN) {
                        val reason = stringResources.getString(R.string.playback_failed_unplayble)
                            .let { LoadUrlException.PaymentOptionsNotProvided(it, video.video.id) }
                        // Loading is emitted first on subscribe, so observers see the same Loading
                        // then Error order as on the network path.
                        Observable.just(State.Error(reason, video))
                            .doOnSubscribe { state.onNext(State.Loading) }
                    } else {
                        parseVideoWithTimestamp(video, timestamp).toObservable()
                    }
                }
                .observeOn(schedulers.main)
                .subscribeNoErrors { state.onNext(it) }

            //Move within the queue on next/previous/reload signals
            disposable += videoToPlay
                .switchMap { videos ->
                    changeVideoSignal.map {
                        // Only the lower bound is clamped. Prev at position 0 stays at 0 and
                        // restarts that video. Next on the last item, for example position 2 of 3
                        // becoming 3, goes out of range, which yields Idle and stops playback.
                        val newPosition = videos.position + it.delta
                        // Re-emitting into videoToPlay restarts this switchMap with the new
                        // position, so a second Next moves on from the updated queue.
                        videos.copy(
                            position = if (newPosition < 0) 0 else newPosition,
                            timestamp = getVideoTimestamp(it),
                        )
                    }
                }
                .observeOn(schedulers.main)
                .subscribeNoErrors { videoToPlay.onNext(it) }

            //Listen for player end to start next video in queue
            disposable += videoPlayer.state
                .distinctUntilChanged()
                .ofType(VideoPlayer.State.Ended::class.java)
                .withLatestFrom(currentVideo.filterSome(), { _, any -> any })
                .observeOn(schedulers.main)
                .subscribeNoErrors {
                    // When autoplay is off, playlist items still advance, while any other entity
                    // stops the whole queue. distinctUntilChanged above keeps a repeated Ended
                    // state from skipping twice.
                    if (autoPlaySettingProvider.isActive() || it is PlayingVideoEntity.PlaylistItem) loadNextVideo()
                    else stopAllVideos()
                }

            //Start playback once the current video is loaded
            disposable += state
                .ofType(State.Success::class.java)
                .observeOn(schedulers.main)
                .subscribeNoErrors {
                    val data = it.data
                    // DAI sources are built without the fetched ads, while URL sources take the
                    // VMAP ads, which may be null.
                    val item: MediaItem = when (val source = data.source) {
                        is ContentSource.Dai -> {
                            daiMediaItemFactory.create(data.playingVideoEntity, source)
                        }
                        is ContentSource.Url -> {
                            urlMediaItemFactory.create(data.playingVideoEntity, source, data.ads)
                        }
                    }
                    // A missing timestamp means no explicit start and no saved progress, so
                    // playback begins at the start.
                    val timestamp = data.timestamp ?: 0L
                    videoPlayer.setMediaItem(item, timestamp)
                    videoPlayer.play()
                }

            //Clear player when idle
            disposable += state.ofType(State.Idle::class.java).subscribeNoErrors {
                // Idle is reached on stopAllVideos, on an out-of-range position, and at startup.
                videoPlayer.clear()
            }
        }

        /**
         * Reload has delta 0 and a null timestamp, so the same entry is resolved again and resumes
         * from saved progress.
         */
        override fun retryCurrentVideo() {
            changeVideoSignal.onNext(ChangeVideoDirection.Reload)
        }

        override fun loadNextVideo() {
            changeVideoSignal.onNext(ChangeVideoDirection.Next)
        }

        override fun loadPrevVideo() {
            changeVideoSignal.onNext(ChangeVideoDirection.Prev)
        }

        /**
         * startPosition is not checked here; an out-of-range value just produces Idle through the
         * queue stream.
         */
        override fun playVideos(
            videos: List<PlayingVideoEntity>,
            startPosition: Int,
            timestamp: Long?
        ) {
            videoToPlay.onNext(VideoToPlay(videos, startPosition, timestamp))
        }

        override fun playChannel(
            channel: ChannelInfoEntity,
            startVideoId: VideoId?,
            timestamp: Long?
        ) {
            // Channel, series, episode and playlist requests only push onto their subject; the
            // repository builds the actual queue asynchronously.
            channelToPlay.onNext(ChannelToPlay(channel, startVideoId, timestamp))
        }

        override fun playSeries(
            series: SeriesInfoEntity,
            channelInfoEntity: ChannelInfoEntity,
            episodeId: VideoId?,
            timestamp: Long?
        ) {
            seriesToPlay.onNext(SeriesToPlay(series, channelInfoEntity, episodeId, timestamp))
        }

        override fun playEpisode(
            channelInfoEntity: ChannelInfoEntity,
            episodeId: VideoId,
            timestamp: Long?
        ) {
            episodeToPlay.onNext(EpisodeToPlay(channelInfoEntity, episodeId, timestamp))
        }

        override fun playPlaylist(
            playlist: PlaylistInfoEntity,
            startPosition: Int,
            timestamp: Long?
        ) {
            playlistToPlay.onNext(PlaylistToPlay(playlist, startPosition, timestamp))
        }

        /**
         * The empty queue has no valid position, so currentVideo becomes None, state becomes Idle
         * and the player is cleared.
         */
        override fun stopAllVideos() {
            videoToPlay.onNext(VideoToPlay.EMPTY)
        }

        /**
         * Next and Prev start the new entry from 0. Reload passes null, so parseContentSource
         * falls back to the saved history progress.
         */
        private fun getVideoTimestamp(it: ChangeVideoDirection) = when (it) {
            ChangeVideoDirection.Reload -> null
            else -> 0L
        }

        /**
         * Saved progress is stored in seconds and the player takes milliseconds: 90 seconds
         * becomes 90000. Returns null when the video has no saved progress.
         */
        private fun getTimestamp(video: VideoInfoEntity): Long? {
            return historyProgressRepository.getProgressState(video.id)?.progressInSec?.let { progress ->
                progress * 1000
            }
        }

        /**
         * Live channels are resolved through their EPG channel id; every other entity uses its
         * video id.
         */
        private fun parseVideoWithTimestamp(
            playingEntity: PlayingVideoEntity,
            timestamp: Long?
        ): Single<State> {
            return playingEntity.parseContentSource(
                if (playingEntity is PlayingVideoEntity.LiveChannel)
                    contentSourceProvider.provideEpgSource(playingEntity.video.id.toEpgChannelId())
                else
                    contentSourceProvider.provideVideoSource(playingEntity.video.id),
                timestamp
            )
        }

        /**
         * Runs source lookup, then ads, then cast status, then maps the result to a State. Because
         * of doOnSubscribe, Loading is pushed the moment switchMap subscribes. Source errors
         * become State.Error and are not thrown.
         */
        private fun PlayingVideoEntity.parseContentSource(
            contentSource: Single<ContentSourceProvider.Result>,
            timestamp: Long?
        ): Single<State> {
            return contentSource
                .flatMap { loadVmapAds(it, this) }
                .doOnSuccess { (source, _) ->
                    when (source) {
                        is ContentSourceProvider.Result.Success -> {
                            // The cast button is updated only when a source was found; on error it
                            // keeps its previous status.
                            handleCastStatus(source.contentSource)
                        }
                        is ContentSourceProvider.Result.Error -> {}
                    }
                }
                .map { (source, ads) ->
                    when (source) {
                        is ContentSourceProvider.Result.Success ->
                            State.Success(
                                VideoViewData(
                                    source = source.contentSource,
                                    playingVideoEntity = this,
                                    timestamp = timestamp ?: getTimestamp(video),
                                    ads = ads.toNullable(),
                                )
                            )
                        is ContentSourceProvider.Result.Error ->
                            State.Error(source.reason, this)
                    }
                }
                .doOnSubscribe { state.onNext(State.Loading) }
        }

        /**
         * Pairs the source result with optional ads. Paid-access URL content skips the ads
         * request, and an error result returns straight away without asking the ads provider.
         */
        private fun PlayingVideoEntity.loadVmapAds(
            it: ContentSourceProvider.Result,
            source: PlayingVideoEntity
        ): Single<Pair<ContentSourceProvider.Result, Optional<VmapAds>>> {
            return when (it) {
                is ContentSourceProvider.Result.Success ->
                    if (isPaidAccess(it)) Single.just<Optional<VmapAds>>(None)
                    else adsProvider.provideAds(source)
                is ContentSourceProvider.Result.Error -> return Single.just(it to None)
            }.map { ads ->
                it to ads
            }
        }

        /**
         * True only for a successful URL source flagged paidAccess; DAI sources never count as
         * paid here.
         */
        private fun isPaidAccess(source: ContentSourceProvider.Result): Boolean {
            return source is ContentSourceProvider.Result.Success
                    && source.contentSource is ContentSource.Url
                    && source.contentSource.paidAccess
        }

        private fun handleCastStatus(source: ContentSource) {
            // Casting is enabled only for URL sources while casting is configured on; any DAI
            // source turns the button off.
            val isCastingEnable = castConfigurationProvider.isEnabled() && source is ContentSource.Url
            castButtonStatusHolder.setCastEnabled(isCastingEnable)
        }

        /**
         * The queue snapshot; position indexes videos and may fall outside it, which downstream
         * streams treat as nothing to play.
         */
        data class VideoToPlay(
            val videos: List<PlayingVideoEntity>,
            val position: Int,
            val timestamp: Long?,
        ) {

            companion object {
                val EMPTY = VideoToPlay(emptyList(), 0, null)
            }
        }

        data class ChannelToPlay(
            val channel: ChannelInfoEntity,
            val startVideoId: VideoId?,
            val timestamp: Long?
        )

        data class PlaylistToPlay(
            val playlist: PlaylistInfoEntity,
            val startPosition: Int,
            val timestamp: Long?
        )

        data class SeriesToPlay(
            val series: SeriesInfoEntity,
            val channelInfoEntity: ChannelInfoEntity,
            val episodeId: VideoId?,
            val timestamp: Long?
        )

        data class EpisodeToPlay(
            val channelInfoEntity: ChannelInfoEntity,
            val episodeId: VideoId,
            val timestamp: Long?
        )

        /**
         * delta is added to the current position: Prev moves back one, Next forward one, Reload
         * keeps it.
         */
        private enum class ChangeVideoDirection(val delta: Int) {
            Prev(-1),
            Next(1),
            Reload(0),
        }
    }
}
