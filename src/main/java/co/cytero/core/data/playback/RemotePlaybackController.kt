/*
 * Bridges a cast connection to the app's playback interface. While the cast service reports
 * Connected, the latest requested video and position go to the current remote player, and that
 * player's status and progress come back as controller state and progress. startPlayVideo only
 * records the request; start sets up a combineLatest that rebinds whenever the player or the
 * request changes. When the connection drops, stop tears that pipeline down and forgets the
 * request.
 */
package co.cytero.core.data.playback

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.cast.CastService
import co.cytero.core.data.playback.player.RemoteVideoPlayer
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import kotlin.Pair

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

/**
 * Video playback controller.
 */
interface RemotePlaybackController : PlaybackController {
    val remoteDeviceName: Observable<Optional<String>>
    val remoteVideoPlayer: Observable<Optional<RemoteVideoPlayer>>

    fun stopCurrentVideo()

    class Impl(private val castService: CastService,
               disposable: GlobalDisposable,
               private val schedulersSet: SchedulersSet) : RemotePlaybackController {

        // Last requested video and start position. As a BehaviorSubject it replays to the pipeline
        // in start, so a video requested before connecting still starts once a player appears;
        // None means nothing should play.
        private val currentVideoWithProgress: BehaviorSubject<Optional<Pair<VideoViewData, Long>>> =
                BehaviorSubject.createDefault(None)

        override val state: BehaviorSubject<PlaybackController.State> =
                BehaviorSubject.createDefault(PlaybackController.State.Idle)

        // Drops the position; emits again on every startPlayVideo call, even for the same video.
        override val currentVideo: Observable<Optional<VideoInfoEntity>> = currentVideoWithProgress.map {
            when (it) {
                is Some -> Some(it.value.first.playingVideoEntity.video)
                else -> None
            }
        }

        // No replay: only the stop subscription of the currently bound player receives it, so an
        // emission while nothing is bound is lost.
        internal val stopCurrentVideoSignal = PublishSubject.create<Unit>()

        // Parent of the pipeline built by start; stop clears it while the status subscription in
        // init stays on the outer disposable.
        private val internalDisposable = disposable.newChildDisposable()

        override val remoteVideoPlayer = castService.remoteVideoPlayer
        override val remoteDeviceName = castService.deviceName

        // Fed only while a player is bound, and reset to zero by stopCurrentVideo; late
        // subscribers get no earlier value.
        override val currentProgress = PublishSubject.create<PlaybackController.Progress>()

        init {
            // distinctUntilChanged reduces status to connect and disconnect edges, so repeated
            // Connected values never start a second pipeline.
            disposable += castService.status
                .map { it == CastService.Status.Connected }
                .distinctUntilChanged()
                .subscribeNoErrors { enabled ->
                    if (enabled) {
                        start(internalDisposable)
                    } else {
                        stop()
                    }
                }
        }

        // Nothing reaches a player here; the combineLatest in start picks this up once a player is
        // available.
        override fun startPlayVideo(data: VideoViewData, position: Long, autoPlay: Boolean) {
            currentVideoWithProgress.onNext(Some(data to position))
        }

        // A stopped video leaves no progress behind, so the next video starts at its own timestamp.
        override fun stopCurrentVideo() {
            stopCurrentVideoSignal.onNext(Unit)
            currentProgress.onNext(PlaybackController.Progress(0L, 0L))
        }

        override fun disconnect() {
            castService.disconnect(true)
        }

        private fun start(disposable: AddDisposable) {
            // Holds the bindings for one player and one request; cleared on every combined
            // emission, so a new player or request replaces the old bindings rather than adding to
            // them.
            val subscriptions = disposable.newChildDisposable()

            // For example, a second startPlayVideo on the same player emits here, clears the old
            // bindings and starts the new video with its own position.
            disposable += Observables
                .combineLatest(castService.remoteVideoPlayer.distinctUntilChanged(), currentVideoWithProgress)
                .observeOn(schedulersSet.main)
                .subscribeNoErrors { (currentPlayer, currentVideo) ->
                    subscriptions.clear()

                    // With either side None, only the clear above runs and no player stays bound.
                    if (currentPlayer is Some && currentVideo is Some) {
                        val (videoData, position) = currentVideo.value

                        currentPlayer.value.startPlayVideo(videoData, position = position)

                        // Sets state back to Idle when these bindings are cleared, by a later pass
                        // or by stop, so the old player's last status does not linger.
                        subscriptions += Observables.doOnDispose {
                            state.onNext(PlaybackController.State.Idle)
                        }

                        subscriptions +=
                                currentPlayer.value.progress.subscribeNoErrors(currentProgress::onNext)

                        subscriptions += stopCurrentVideoSignal
                                .subscribeNoErrors { currentPlayer.value.stop() }

                        // Unknown falls back to Idle, and Finished carries its endOfVideo into
                        // Ended.
                        subscriptions += currentPlayer.value.status
                                .distinctUntilChanged()
                                .subscribeNoErrors { status ->
                                    state.onNext(
                                            when (status) {
                                                is RemoteVideoPlayer.Status.Idle -> PlaybackController.State.Idle
                                                is RemoteVideoPlayer.Status.Paused -> PlaybackController.State.Pausing
                                                is RemoteVideoPlayer.Status.Playing -> PlaybackController.State.Playing
                                                is RemoteVideoPlayer.Status.Buffering -> PlaybackController.State.Buffering
                                                is RemoteVideoPlayer.Status.Finished -> PlaybackController.State.Ended(status.endOfVideo)
                                                is RemoteVideoPlayer.Status.Unknown -> PlaybackController.State.Idle
                                            }
                                    )
                                }
                    }
                }
        }

        private fun stop() {
            internalDisposable.clear()
            // A reconnect therefore does not replay the old video; only a new startPlayVideo
            // starts playback again.
            currentVideoWithProgress.onNext(None)
        }
    }

}
