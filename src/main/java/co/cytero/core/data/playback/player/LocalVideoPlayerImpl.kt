/*
 * Wraps an ExoPlayer that plays content with client-side IMA ads, and with server-side ad
 * insertion when an ad view provider exists at construction. It exposes progress, state,
 * subtitles, video qualities and errors as Rx streams. The init block builds things in dependency
 * order: first the ad loaders, then the media source factory that uses them, then the player, then
 * the ticker, the subjects and one listener. That listener turns each ExoPlayer state change into
 * updates on the subjects. Commands run through runOnMainThread, but qualities is reset to None
 * before that block is handed over.
 */
package co.cytero.core.data.playback.player

import android.content.Context

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.playback.TrackGroupArrayWrapper
import co.cytero.core.data.playback.PlaybackController
import co.cytero.core.data.playback.ads.AdViewProviderWrapper
import co.cytero.core.data.playback.ads.events.AdErrorSource
import co.cytero.core.data.playback.ads.events.AdEventSource
import co.cytero.core.data.playback.closedcaptions.CaptionsTrackSelector
import co.cytero.core.util.DPLog
import co.cytero.extenstions.runOnMainThread

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.ext.ima.ImaServerSideAdInsertionMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

class LocalVideoPlayerImpl(
    context: Context,
    trackSelector: CaptionsTrackSelector,
    schedulers: SchedulersSet,
    adEventSource: AdEventSource,
    adErrorSource: AdErrorSource,
    adViewProvider: AdViewProviderWrapper
) : LocalVideoPlayer {

    //region Private members

    private val adsLoader: AdsLoader
    /**
     * Null when adViewProvider returns no provider at construction; the server-side factory is
     * then never installed, and every later release or setPlayer call skips it.
     */
    private val daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader?

    private val dataSourceFactory: DataSource.Factory
    private val mediaSourceFactory: MediaSource.Factory

    //endregion

    override val player: ExoPlayer

    /**
     * A single shared timer: it emits at once on subscription and then every
     * PROGRESS_UPDATE_INTERVAL ms, reading the player on the main scheduler; share() keeps one
     * timer running while any subscriber remains.
     */
    override val progress: Observable<PlaybackController.Progress>
    override val subtitles: Subject<List<LocalVideoPlayer.Subtitle>>
    /**
     * None means no list is known yet, as after a new item, stop or destroy; Some(emptyList) means
     * the player was playing but had no mapped track info.
     */
    override val qualities: Subject<Optional<List<LocalVideoPlayer.VideoQuality>>>
    /**
     * Starts as Idle so new subscribers always get a value; the listener replaces it on every
     * state callback.
     */
    override val state: Subject<LocalVideoPlayer.PlayerState>
    /**
     * A PublishSubject, so subscribers only receive errors raised after they subscribe.
     */
    override val error: Subject<LocalVideoPlayer.PlayerError>

    init {

        adsLoader = ImaAdsLoader.Builder(context)
            .setAdEventListener(adEventSource)
            .setAdErrorListener(adErrorSource)
            .setDebugModeEnabled(false).build()

        // The provider is read only once here, so a provider set later never enables server-side
        // insertion for this instance.
        daiAdsLoader = adViewProvider.adViewProvider()?.let {
            ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(context, it)
                .setAdErrorListener(adErrorSource)
                .setAdEventListener(adEventSource)
                .build()
        }

        dataSourceFactory = DefaultDataSource.Factory(context)
        mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setLocalAdInsertionComponents(
                { adsLoader },
                // Let AdDiplay component retrieve the latest provider in case it was reset
                { adViewProvider.adViewProvider()?.adViewGroup }
            ).apply {
                // Inside apply, this is the DefaultMediaSourceFactory itself, so server-side
                // sources build their content through the same factory.
                daiAdsLoader?.let {
                    setServerSideAdInsertionMediaSourceFactory(
                        ImaServerSideAdInsertionMediaSource.Factory(
                            it,
                            this
                        )
                    )
                }
            }

        // Seek back and seek forward both move by 15000 ms.
        player = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setSeekBackIncrementMs(15000L)
            .setSeekForwardIncrementMs(15000L)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        progress = Observable.interval(
            0,
            PROGRESS_UPDATE_INTERVAL,
            TimeUnit.MILLISECONDS
        ).observeOn(schedulers.main
        ).map {
            // Before the duration is known, duration is C.TIME_UNSET and is passed on unchanged.
            PlaybackController.Progress(
                player.contentPosition,
                player.duration
            )
        }.share()

        subtitles = BehaviorSubject.createDefault(listOf())
        qualities = BehaviorSubject.createDefault(None)
        state = BehaviorSubject.createDefault(LocalVideoPlayer.PlayerState.Idle)
        error = PublishSubject.create()

        player.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                state.onNext(
                    when (playbackState) {
                        Player.STATE_IDLE -> LocalVideoPlayer.PlayerState.Idle
                        Player.STATE_BUFFERING -> LocalVideoPlayer.PlayerState.Buffering
                        // READY splits on playWhenReady: true gives Playing, false gives Ready, so
                        // pause() and resume() show up here without a change in playbackState.
                        Player.STATE_READY -> if (playWhenReady) {
                            LocalVideoPlayer.PlayerState.Playing
                        } else {
                            LocalVideoPlayer.PlayerState.Ready
                        }
                        // The flag is true only when the duration is known and the position
                        // reached it; for example, position 60000 with duration 60000 gives true,
                        // and an unset duration gives false.
                        Player.STATE_ENDED -> LocalVideoPlayer.PlayerState.Ended(
                            player.duration != C.TIME_UNSET && player.contentPosition >= player.duration
                        )
                        else -> {
                            // Any unrecognised state is logged and reported as Idle, so
                            // subscribers never see an unexpected value.
                            DPLog.e("Received unknown ExoPlayer state - $playbackState")
                            LocalVideoPlayer.PlayerState.Idle
                        }
                    }
                )

                // Only refreshed when ready and playing. It flattens every video renderer's groups
                // and formats into one list, and each entry keeps the renderer, group and format
                // indices. For example, one video renderer with one group of three formats gives
                // three entries with trackIndex 0, 1 and 2.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    qualities.onNext(
                        Some(
                            trackSelector.currentMappedTrackInfo?.let { t ->
                                (0 until t.rendererCount).filter { t.getRendererType(it) == C.TRACK_TYPE_VIDEO }
                                    .flatMap { trackIndex ->
                                        val trackGroupArray = t.getTrackGroups(trackIndex)
                                        (0 until trackGroupArray.length).flatMap { groupIndex ->
                                            val trackGroup = trackGroupArray[groupIndex]
                                            (0 until trackGroup.length).map { formatIndex ->
                                                LocalVideoPlayer.VideoQuality(
                                                    rendererIndex = trackIndex,
                                                    groupIndex = groupIndex,
                                                    trackIndex = formatIndex,
                                                    trackGroupArrayWrapper = TrackGroupArrayWrapper.Impl(
                                                        trackGroupArray
                                                    ),
                                                    format = trackGroup.getFormat(formatIndex).let { format ->
                                                        LocalVideoPlayer.VideoQuality.Format(
                                                            format.height,
                                                            format.bitrate
                                                        )
                                                    }
                                                )
                                            }
                                        }
                                    }
                            } ?: listOf()
                        )
                    )
                }

                // Subtitles come only from an HLS master playlist; any other manifest type, or
                // none, gives an empty list.
                if (playbackState == Player.STATE_READY) {
                    subtitles.onNext(
                        (player.currentManifest as? HlsManifest)?.masterPlaylist?.subtitles?.mapNotNull { item ->
                            val key = item.format.id
                            // Entries whose format has no id are dropped; language and label fall
                            // back to the id when absent.
                            key?.let {
                                LocalVideoPlayer.Subtitle(
                                    language = item.format.language ?: key,
                                    label = item.format.label ?: key,
                                    id = key)
                            }
                        } ?: listOf())
                } else {
                    // Every state other than READY clears the list, so buffering briefly empties
                    // it until READY comes back.
                    subtitles.onNext(listOf())
                }
            }

            override fun onPlayerError(e: PlaybackException) {
                // Every playback exception maps to General, and the exception's details are not
                // forwarded.
                this@LocalVideoPlayerImpl.error.onNext(LocalVideoPlayer.PlayerError.General)
            }
        })
    }

    /**
     * Releasing first detaches the loaders from any earlier item; they are then bound to the
     * player again before the item is set and prepared, so ad insertion sees the current player.
     */
    override fun setMediaItem(item: MediaItem, position: Long) {
        qualities.onNext(None)
        runOnMainThread {
            adsLoader.release()
            daiAdsLoader?.release()

            adsLoader.setPlayer(player)
            daiAdsLoader?.setPlayer(player)

            player.setMediaItem(item, position)
            player.prepare()
        }
    }

    /**
     * Leaves the ad loaders released, so they stay detached until the next setMediaItem binds them
     * again.
     */
    override fun stop() {
        qualities.onNext(None)
        runOnMainThread {
            adsLoader.release()
            daiAdsLoader?.release()

            player.playWhenReady = false
            player.repeatMode = Player.REPEAT_MODE_OFF

            player.stop()
            player.clearMediaItems()
        }
    }

    /**
     * Calls stop() first, then releases the loaders and the player; once released, the ExoPlayer
     * cannot be prepared again.
     */
    override fun destroy() {
        qualities.onNext(None)
        runOnMainThread {
            stop()
            adsLoader.release()
            daiAdsLoader?.release()

            player.release()
        }
    }

    /**
     * Position is in milliseconds within the current item.
     */
    override fun seekTo(position: Long) {
        runOnMainThread {
            player.seekTo(position)
        }
    }

    /**
     * Only flips playWhenReady; the listener then reports Playing once the player is READY.
     */
    override fun resume() {
        runOnMainThread {
            player.playWhenReady = true
        }
    }

    /**
     * Only clears playWhenReady; while READY, the listener reports Ready.
     */
    override fun pause() {
        runOnMainThread {
            player.playWhenReady = false
        }
    }

    /**
     * Interval in milliseconds between progress emissions.
     */
    private companion object {
        @Deprecated("")
        const val PROGRESS_UPDATE_INTERVAL = 1000L
    }
}
