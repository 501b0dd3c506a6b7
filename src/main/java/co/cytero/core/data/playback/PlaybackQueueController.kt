/*
 * Turns requests to play a list, channel, playlist, series or single episode into one queue held
 * in videoToPlay, resolves the selected entry's content source and ads into a State, and drives
 * the player from that state. Channel, playlist and series requests each pass through their own
 * subject, fetch their items, build a VideoToPlay and push it into videoToPlay, while an episode
 * request first looks up its series and re-enters through the series subject. Each queue change
 * selects the entry at its position and yields Loading and then Success or Error, or Idle when the
 * position is out of range. State changes then stop, disconnect or feed the player, and next,
 * previous, retry and video end move the position within the same list. All pipelines are
 * subscribed in init and added to the given Disposables.
 */
package co.cytero.core.data.playback

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.PlaylistInfoEntity
import co.cytero.core.data.entity.SeriesInfoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.entity.toEpgChannelId
import co.cytero.core.data.playback.ads.AdsProvider
import co.cytero.core.data.playback.settings.AutoPlaySettingProvider
import co.cytero.core.data.playback.ads.VmapAds
import co.cytero.core.data.video.ContentSource
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.skipFirst
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome

/**
 * Play methods replace the whole queue, currentVideo and state report it, and the load and retry
 * methods move within the current queue.
 */
interface PlaybackQueueController {

    /**
     * startPosition indexes videos; a position outside the list gives Idle, and a null timestamp
     * later falls back to the saved history progress.
     */
    fun playVideos(videos: List<PlayingVideoEntity>, startPosition: Int, timestamp: Long?)

    /**
     * A null or unknown startVideoId starts at the first video of the channel.
     */
    fun playChannel(channel: ChannelInfoEntity, startVideoId: VideoId?, timestamp: Long?)

    /**
     * An episodeId missing from the fetched episodes gives index -1, so nothing is selected and
     * state becomes Idle.
     */
    fun playSeries(series: SeriesInfoEntity, channelInfoEntity: ChannelInfoEntity, episodeId: VideoId, timestamp: Long?)

    fun playEpisode(channelInfoEntity: ChannelInfoEntity, episodeId: VideoId, timestamp: Long?)

    fun playPlaylist(playlist: PlaylistInfoEntity, startPosition: Int, timestamp: Long?)

    fun stopAllVideos()

    /**
     * None when the queue position is outside its list, which includes the empty queue left by
     * stopAllVideos.
     */
    val currentVideo: Observable<Optional<PlayingVideoEntity>>

    /**
     * Starts as Idle.
     */
    val state: Observable<State>

    /**
     * Signals sent before any queue exists are dropped, because the change pipeline only listens
     * inside a switchMap over videoToPlay.
     */
    fun loadNextVideo()

    fun loadPrevVideo()

    fun retryCurrentVideo()

    /**
     * Idle means no entry is selected, Success carries what the player needs, and Error keeps the
     * failed entry.
     */
    sealed class State {
        object Idle : State()

        object Loading : State()

        data class Success(val data: PlaybackController.VideoViewData) : State()

        data class Error(val error: Throwable, val playingEntity: PlayingVideoEntity) : State()
    }

    class Impl(
            disposable: Disposables,
            playbacksController: PlaybacksController,
            private val contentSourceProvider: ContentSourceProvider,
            playbackChannelProvider: PlaybackChannelProvider,
            contentInfoProvider: ContentInfoProvider,
            private val adsProvider: AdsProvider,
            private val schedulers: SchedulersSet,
            autoPlaySettingProvider: AutoPlaySettingProvider,
            private val historyProgressRepository: VideoHistoryProgressRepository,
            private val castButtonStatusHolder: CastButtonStatusHolder,
            private val castConfigurationProvider: CastConfigurationProvider,
    ) : PlaybackQueueController {

        /**
         * Snapshot of a queue; position may fall outside videos, and timestamp is a start offset
         * in milliseconds where null means resume from history.
         */
        private data class VideoToPlay(
                val videos: List<PlayingVideoEntity>,
                val position: Int,
                val timestamp: Long?
        ) {
            companion object {
                /**
                 * Position 0 over an empty list is always out of range, so pushing EMPTY ends in
                 * Idle and stops the player.
                 */
                val EMPTY = VideoToPlay(emptyList(), 0, null)
            }
        }

        private data class ChannelToPlay(
                val channel: ChannelInfoEntity,
                val startVideoId: VideoId?,
                val timestamp: Long?
        )

        private data class PlaylistToPlay(
                val playlist: PlaylistInfoEntity,
                val startPosition: Int,
                val timestamp: Long?
        )

        private data class SeriesToPlay(
                val series: SeriesInfoEntity,
                val channelInfoEntity: ChannelInfoEntity,
                val episodeId: VideoId,
                val timestamp: Long?
        )

        private data class EpisodeToPlay(
                val channelInfoEntity: ChannelInfoEntity,
                val episodeId: VideoId,
                val timestamp: Long?
        )

        /**
         * delta is added to the queue position; Reload keeps the position and resumes from the
         * current progress.
         */
        private enum class ChangeVideoDirection(val delta: Int) {
            Prev(-1), Next(1), Reload(0)
        }

        /**
         * A BehaviorSubject, so currentVideo and the change-video pipeline always see the latest
         * queue when they subscribe.
         */
        private val videoToPlay = BehaviorSubject.create<VideoToPlay>()

        /**
         * Play requests are plain events with no replay; they are consumed by the pipelines built
         * in init.
         */
        private val channelToPlay = PublishSubject.create<ChannelToPlay>()
        private val playlistToPlay = PublishSubject.create<PlaylistToPlay>()

        private val seriesToPlay = PublishSubject.create<SeriesToPlay>()
        private val episodeToPlay = PublishSubject.create<EpisodeToPlay>()

        private val changeVideoSignal = PublishSubject.create<ChangeVideoDirection>()

        /**
         * distinctUntilChanged compares entries by equals, so a retry at the same position does
         * not emit again here.
         */
        override val currentVideo: Observable<Optional<PlayingVideoEntity>> = videoToPlay.map {
            if (it.position in it.videos.indices) Some(it.videos[it.position]) else None
        }.distinctUntilChanged()

        /**
         * Kept as a Subject so the pipelines below can push into it; callers only need the
         * Observable view.
         */
        override val state: Subject<State> = BehaviorSubject.createDefault<State>(State.Idle)

        init {
            // switchMap drops an unfinished fetch when a newer channel request arrives, and each
            // emission of the provider rebuilds the queue.
            val videosForPlayingChannels = channelToPlay
                    .doOnNext { state.onNext(State.Loading) }
                    .switchMap { data ->
                        playbackChannelProvider.getVideosForChannel(data.channel.id)
                                .map { videos ->
                                    when (videos) {
                                        is Some -> {
                                            // For ids [a, b, c] and startVideoId b the index is 1;
                                            // a null or missing id gives -1, coerced to 0.
                                            val index = videos.value.indexOfFirst { it.id == data.startVideoId }
                                                    .coerceAtLeast(0)
                                            // An explicit timestamp wins; otherwise the saved
                                            // progress of the start video is used, converted to
                                            // milliseconds.
                                            VideoToPlay(videos.value.map { PlayingVideoEntity.Video(it, data.channel) }, index, data.timestamp
                                                    ?: videos.value.getOrNull(index)?.let { getTimestamp(it) })
                                        }
                                        is None -> {
                                            VideoToPlay.EMPTY
                                        }
                                    }
                                }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(videoToPlay)
            disposable += videosForPlayingChannels

            // switchMapSingle cancels the previous playlist fetch if a new playlist is requested
            // first.
            val videosForPlayingPlaylists = playlistToPlay
                    .doOnNext { state.onNext(State.Loading) }
                    .switchMapSingle { data ->
                        val defaultTimestamp = data.timestamp
                        val playlist = data.playlist
                        // Used as given; an index past the fetched list gives Idle.
                        val index = data.startPosition

                        contentInfoProvider.getVideos(playlist.id).map { videos ->
                            when (videos) {
                                is Some -> {
                                    VideoToPlay(videos.value.map { PlayingVideoEntity.PlaylistItem(it, playlist) },
                                            index, defaultTimestamp ?: videos.value.getOrNull(index)?.let { getTimestamp(it) })
                                }
                                is None -> {
                                    VideoToPlay.EMPTY
                                }
                            }
                        }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(videoToPlay)
            disposable += videosForPlayingPlaylists

            val episodesForPlayingSeries = seriesToPlay
                    .doOnNext { state.onNext(State.Loading) }
                    .switchMap { data ->
                        val series = data.series
                        val parentChannel = data.channelInfoEntity
                        val episodeId = data.episodeId
                        val timestamp = data.timestamp

                        // Unlike the channel pipeline, the index is not coerced, and a null
                        // timestamp is filled from history only when the source is parsed.
                        playbackChannelProvider.getEpisodesForSeries(series.id).map { episodes ->
                            when (episodes) {
                                is Some -> {
                                    val index = episodes.value.indexOfFirst { it.id == episodeId }
                                    VideoToPlay(episodes.value.map { PlayingVideoEntity.Episode(it, series, parentChannel) }, index, timestamp)
                                }
                                is None -> {
                                    VideoToPlay.EMPTY
                                }
                            }
                        }

                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(videoToPlay)
            disposable += episodesForPlayingSeries

            // flatMapSingle lets several lookups run at once, each pushing its series when it
            // completes, in completion order.
            val seriesForPlayingEpisode = episodeToPlay
                    .doOnNext { state.onNext(State.Loading) }
                    .flatMapSingle { episodeToPlay ->
                        contentInfoProvider.getSeriesByEpisode(episodeToPlay.episodeId).map { seriesOptional ->
                            episodeToPlay to seriesOptional
                        }
                    }
                    .filter { (_, seriesOptional) -> seriesOptional is Some }
                    .map { (episodeToPlay, seriesOptional) ->
                        val series = seriesOptional.toNullable()

                        // The non-null assertion relies on the filter above passing only Some
                        // values.
                        SeriesToPlay(
                                series!!,
                                episodeToPlay.channelInfoEntity,
                                episodeToPlay.episodeId,
                                episodeToPlay.timestamp)
                    }

            // Re-entering through seriesToPlay lets the series pipeline build the queue and emit
            // Loading again.
            disposable += seriesForPlayingEpisode
                    .subscribeNoErrors { seriesToPlay.onNext(it) }

            // No distinctUntilChanged here, so every push, including a retry of the same entry,
            // resolves the source again, and switchMap cancels a pending lookup when the queue
            // changes.
            disposable += videoToPlay.map { data ->
                if (data.position in data.videos.indices) Some(data.videos[data.position] to data.timestamp) else None
            }
                    .switchMap { data ->
                        when (data) {
                            is None -> Observable.just(State.Idle as State)
                            is Some -> parseVideoWithTimestamp(data.value.first, data.value.second).toObservable()
                        }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { this.state.onNext(it) }

            // Rebuilt for every queue; progress starts at zero so a Reload before any progress
            // arrives restarts at 0.
            val changeVideoSubscription = videoToPlay.switchMap { videos ->
                changeVideoSignal.withLatestFrom(playbacksController.progress.startWith(PlaybackController.Progress(0L, 0L)), { direction, progress -> direction to progress })
                        .map { (direction, progress) ->
                            val newPositionWithDelta = (videos.position + direction.delta)
                            // Prev at position 0 gives -1, clamped to 0; Next at the last of 3
                            // videos gives 3, which is out of range, so state goes Idle.
                            val index = if (newPositionWithDelta < 0) 0 else newPositionWithDelta

                            // Next and Prev pass 0L, which is non-null, so history progress is not
                            // consulted for them.
                            VideoToPlay(videos.videos, index, getVideoTimestamp(direction, progress))
                        }
            }.observeOn(schedulers.main).subscribeNoErrors {
                videoToPlay.onNext(it)
            }
            disposable += changeVideoSubscription

            // distinctUntilChanged keeps one end of playback from advancing twice, and
            // withLatestFrom only reacts while an entry is selected.
            val changeVideoOnVideoEnd = playbacksController.state
                    .distinctUntilChanged()
                    .ofType(PlaybackController.State.Ended::class.java)
                    .map { it.endOfVideo }
                    .withLatestFrom(currentVideo.filterSome(), { endOfVideo, playingVideo -> endOfVideo to playingVideo })
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { (endOfVideo, playingVideo) ->
                        if (endOfVideo) {
                            val isAutoPlayActive = autoPlaySettingProvider.isActive()

                            // Playlist items always advance, whatever the autoplay setting.
                            if (isAutoPlayActive || playingVideo is PlayingVideoEntity.PlaylistItem) {
                                loadNextVideo()
                            } else {
                                stopAllVideos()
                            }
                        }
                    }
            disposable += changeVideoOnVideoEnd

            // Mapping to a boolean and deduplicating stops the player once on leaving Success,
            // such as on the Loading that precedes each new source.
            val stopPlaying = state
                    .map { it !is State.Success }
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { stopPlayer ->
                        if (stopPlayer) {
                            playbacksController.stopCurrentVideo()
                        }
                    }
            disposable += stopPlaying

            // skipFirst ignores the initial default Idle, so the player is only disconnected on a
            // later Idle.
            val disconnectPlayer = state
                    .ofType(State.Idle::class.java)
                    .skipFirst()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        playbacksController.disconnect()
                    }
            disposable += disconnectPlayer

            // Every Success hands its view data to the player, including a repeated one after
            // retry.
            val setVideoToPlayer = state
                    .ofType(State.Success::class.java)
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { data -> playbacksController.setCurrentVideo(data.data) }
            disposable += setVideoToPlayer
        }

        // A reload resumes from the current position, other directions start from the beginning.
        private fun getVideoTimestamp(direction: ChangeVideoDirection, progress: PlaybackController.Progress): Long =
                if (direction == ChangeVideoDirection.Reload) progress.position else 0L

        override fun loadNextVideo() {
            changeVideoSignal.onNext(ChangeVideoDirection.Next)
        }

        override fun loadPrevVideo() {
            changeVideoSignal.onNext(ChangeVideoDirection.Prev)
        }

        /**
         * Reload keeps the same position; because videoToPlay emits the new snapshot, the source
         * is resolved again with the current progress.
         */
        override fun retryCurrentVideo() {
            changeVideoSignal.onNext(ChangeVideoDirection.Reload)
        }

        override fun playVideos(videos: List<PlayingVideoEntity>, startPosition: Int, timestamp: Long?) {
            videoToPlay.onNext(VideoToPlay(videos, startPosition, timestamp))
        }

        override fun playChannel(channel: ChannelInfoEntity, startVideoId: VideoId?, timestamp: Long?) {
            channelToPlay.onNext(ChannelToPlay(channel, startVideoId, timestamp))
        }

        override fun playSeries(series: SeriesInfoEntity, channelInfoEntity: ChannelInfoEntity, episodeId: VideoId, timestamp: Long?) {
            seriesToPlay.onNext(SeriesToPlay(series, channelInfoEntity, episodeId, timestamp))
        }

        override fun playEpisode(channelInfoEntity: ChannelInfoEntity, episodeId: VideoId, timestamp: Long?) {
            episodeToPlay.onNext(EpisodeToPlay(channelInfoEntity, episodeId, timestamp))
        }

        override fun playPlaylist(playlist: PlaylistInfoEntity, startPosition: Int, timestamp: Long?) {
            playlistToPlay.onNext(PlaylistToPlay(playlist, startPosition, timestamp))
        }

        /**
         * Results in currentVideo None, state Idle, and the player stopped and disconnected.
         */
        override fun stopAllVideos() {
            videoToPlay.onNext(VideoToPlay.EMPTY)
        }

        /**
         * Converts saved progress from seconds to milliseconds, for example 90 to 90000; null when
         * nothing is saved.
         */
        private fun getTimestamp(video: VideoInfoEntity): Long? {
            return historyProgressRepository
                    .getProgressState(video.id)
                    ?.progressInSec
                    ?.let { it * 1000 }
        }

        /**
         * Live channels are resolved by EPG channel id, every other entry by its video id.
         */
        private fun parseVideoWithTimestamp(playingEntity: PlayingVideoEntity, timestamp: Long?) =
                parseContentSource(
                        when (playingEntity) {
                            is PlayingVideoEntity.LiveChannel -> contentSourceProvider.provideEpgSource(playingEntity.video.id.toEpgChannelId())
                            else -> contentSourceProvider.provideVideoSource(playingEntity.video.id)
                        }, playingEntity, timestamp)

        /**
         * Order is source, then ads, then cast status, then the State; doOnSubscribe emits Loading
         * each time the Single is subscribed.
         */
        private fun parseContentSource(sourceProvider: Single<ContentSourceProvider.Result>,
                                       playingEntity: PlayingVideoEntity,
                                       timestamp: Long?): Single<co.cytero.core.data.playback.PlaybackQueueController.State> {
            return sourceProvider
                    .flatMap { source ->
                        loadVmapAds(source, playingEntity)
                    }
                    .doOnSuccess { (source) ->
                        if (source is ContentSourceProvider.Result.Success) {
                            handleCastStatus(source.contentSource)
                        }
                    }
                    .map { (source, ads) ->
                        when (source) {
                            is ContentSourceProvider.Result.Success -> PlaybackQueueController.State.Success(
                                    PlaybackController.VideoViewData(
                                            source.contentSource,
                                            playingEntity,
                                            timestamp ?: getTimestamp(playingEntity.video),
                                            ads.toNullable()
                                    )
                            )
                            is ContentSourceProvider.Result.Error -> PlaybackQueueController.State.Error(source.reason, playingEntity)
                        }
                    }
                    .doOnSubscribe { state.onNext(State.Loading) }
        }

        /**
         * A failed source skips the ads request and keeps the error for the State mapping.
         */
        private fun loadVmapAds(source: ContentSourceProvider.Result, playingEntity: PlayingVideoEntity): Single<Pair<ContentSourceProvider.Result, Optional<VmapAds>>> {
            return if (source is ContentSourceProvider.Result.Error) {
                Single.just(source to None)
            } else {
                (if (isPaidAccess(source)) Single.just<Optional<VmapAds>>(None) else adsProvider.provideAds(playingEntity))
                        .map { source to it }
            }
        }

        private fun isPaidAccess(source: ContentSourceProvider.Result): Boolean {
            // True only for a successful Url source whose paidAccess flag is set.
            return (source is ContentSourceProvider.Result.Success && source.contentSource is ContentSource.Url && source.contentSource.paidAccess)
        }

        private fun handleCastStatus(source: ContentSource) {
            // Casting is enabled only when the configuration allows it and the source is a Url; it
            // is only called for successful sources.
            val isLoadToCastEnabled = castConfigurationProvider.isEnabled() && source is ContentSource.Url
            castButtonStatusHolder.setCastEnabled(isLoadToCastEnabled)
        }
    }
}
