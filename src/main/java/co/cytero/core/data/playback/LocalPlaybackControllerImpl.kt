/*
 * Drives a local video player and maps its states onto the shared playback state stream. Playback
 * starts only while the enabled flag is true, and turning it off pauses the player. The current
 * video is set on start and cleared when the player goes idle or ends. Progress, subtitles and
 * qualities come from the player, except that progress is held at zero while idle. Disposing the
 * shared disposables stops the player.
 */
package co.cytero.core.data.playback

import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.playback.player.LocalVideoPlayer
import co.cytero.core.data.video.ContentSource
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.toBoolean
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

class LocalPlaybackControllerImpl(
    override val player: LocalVideoPlayer,
    private val disposable: Disposables,
    private val urlMediaItemFactory: UrlMediaItemFactory,
    private val daiMediaItemFactory: DaiMediaItemFactory
) : LocalPlaybackController {
    /**
     * BehaviorSubject starts at Idle, so new subscribers get the latest state at once.
     */
    override val state = BehaviorSubject.createDefault<PlaybackController.State>(PlaybackController.State.Idle)
    private val enabledState = BehaviorSubject.createDefault(false)
    override fun isEnabled(): BehaviorSubject<Boolean> = enabledState
    override val currentVideo = BehaviorSubject.createDefault<Optional<VideoInfoEntity>>(None)
    /**
     * switchMap drops the player's progress stream whenever the state turns Idle and emits a
     * single (0, 0) instead.
     */
    override val currentProgress: Observable<PlaybackController.Progress> =
        state.distinctUntilChanged().switchMap { when (it) {
                is PlaybackController.State.Idle -> Observable.just(PlaybackController.Progress(0L, 0L))
                else -> player.progress
            }
        }
    override val closedCaption: Observable<List<LocalVideoPlayer.Subtitle>> = player.subtitles

    override val qualities: Observable<Optional<List<LocalVideoPlayer.VideoQuality>>> = player.qualities

    init {
        disposable += player.state
            .distinctUntilChanged()
            .doOnNext {
                // The current video is cleared before the mapped state is emitted, so observers of
                // Idle or Ended already see None.
                if (it is LocalVideoPlayer.PlayerState.Idle || it is LocalVideoPlayer.PlayerState.Ended){
                    currentVideo.onNext(None)
                }
            }
            .subscribeNoErrors { state.onNext(when (it) {
                is LocalVideoPlayer.PlayerState.Idle -> PlaybackController.State.Idle
                is LocalVideoPlayer.PlayerState.Ready -> PlaybackController.State.Pausing
                is LocalVideoPlayer.PlayerState.Playing -> PlaybackController.State.Playing
                is LocalVideoPlayer.PlayerState.Buffering -> PlaybackController.State.Buffering
                is LocalVideoPlayer.PlayerState.Ended -> PlaybackController.State.Ended(it.endOfVideo)
            }) }
        // Only a change to false pauses the player; repeated false values are filtered out by
        // distinctUntilChanged.
        disposable += isEnabled()
            .distinctUntilChanged()
            .filterFalse()
            .subscribeNoErrors {
                player.pause()
            }

        // Stopping the player is tied to disposal of the shared container.
        disposable += Observables.doOnDispose { player.stop() }
    }

    override fun startPlayVideo(data: PlaybackController.VideoViewData, position: Long, autoPlay: Boolean) {
        // When disabled, the call does nothing: the current video is not set and no media is
        // loaded.
        if (isEnabled().value.toBoolean()) {
            currentVideo.onNext(Some(data.playingVideoEntity.video))

            // The media item factory is chosen by the source type, and both branches receive the
            // ads data.
            val item = when (val source = data.source) {
                is ContentSource.Url -> urlMediaItemFactory.create(source, data.ads)
                is ContentSource.Dai -> daiMediaItemFactory.create(source, data.ads)
            }
            player.setMediaItem(item, position)
            // Without autoPlay the media is loaded at the given position but left paused.
            if (autoPlay) {
                player.resume()
            }
        }
    }

    override fun setPlayerEnable() {
        isEnabled().onNext(true)
    }

    override fun setPlayerDisable() {
        isEnabled().onNext(false)
    }

    override fun stopLocalPlayer() {
        player.stop()
    }

    override fun pause() {
        player.pause()
    }

    override fun resume() {
        player.resume()
    }

    override fun disconnect() {
        player.stop()
    }
}
