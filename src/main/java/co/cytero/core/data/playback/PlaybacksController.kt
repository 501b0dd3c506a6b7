/*
 * Routes video playback to either a local player or a cast receiver. It switches to the remote
 * controller while the cast service reports Connected, and back to local otherwise. Each requested
 * video is combined with the active player and started on that controller, resuming from the last
 * known progress. `state` and `progress` follow whichever controller is current. Local playback is
 * paused when the process pauses (if background play is off) or on request, and such pauses are
 * resumed on the next activity resume.
 */
package co.cytero.core.data.playback

import androidx.lifecycle.Lifecycle

import co.cytero.core.data.playback.cast.CastService
import co.cytero.core.data.video.ContentSource
import co.cytero.core.ui.ProcessLifecycleHolder
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface PlaybacksController {
  fun setCurrentVideo(data: PlaybackController.VideoViewData)
  fun stopCurrentVideo()
  fun disconnect()
  val currentPlayer: Observable<Player>
  fun pauseLocalPlayback()
  val state: Observable<PlaybackController.State>
  val progress: Observable<PlaybackController.Progress>
  enum class Player {
    Local, Remote
  }
  class Impl(
      castService: CastService,
      localPlaybackController: LocalPlaybackController,
      private val remotePlaybackController: RemotePlaybackController,
      disposable: Disposables,
      backgroundSettingsProvider: PlaybackBackgroundSettingsProvider,
      processLifecycleHolder: ProcessLifecycleHolder,
      activityLifecycleHolder: PlaybackActivityLifecycleHolder
  ) : PlaybacksController {
    val localPlaybackController = localPlaybackController

    /**
     * Holds the latest request: Some starts a video and None clears it, so a later player switch
     * cannot restart a stopped video.
     */
    private val videoToPlay: PublishSubject<Optional<PlaybackController.VideoViewData>> = PublishSubject.create()
    /**
     * True only after this class paused local playback itself, so videos the user paused are never
     * auto-resumed.
     */
    private val programmaticallyPaused = BehaviorSubject.createDefault(false)
    private val pausePlayback = PublishSubject.create<Unit>()
    /**
     * Starts as Local and replays the current value to each new subscriber.
     */
    override val currentPlayer: BehaviorSubject<Player> = BehaviorSubject.createDefault(Player.Local)

    /**
     * distinctUntilChanged avoids re-subscribing to the same controller when the same player is
     * emitted again.
     */
    private val currentController = currentPlayer.distinctUntilChanged()
        .map<PlaybackController> {
          when (it) {
            Player.Local -> localPlaybackController
            Player.Remote -> remotePlaybackController
          }
        }

    override val state = currentController.distinctUntilChanged().switchMap { it.state }
    /**
     * Shared so the start pipelines and outside subscribers use one upstream subscription to the
     * current controller's progress.
     */
    override val progress = currentController.distinctUntilChanged().switchMap { it.currentProgress }.share()

    init {

      disposable += castService.status
          .map { it == CastService.Status.Connected }
          .distinctUntilChanged()
          .subscribeNoErrors {
            // Connected maps to Remote; every other status falls back to Local.
            currentPlayer.onNext(when (it) {
              true -> Player.Remote
              false -> Player.Local
            })
          }

      disposable += currentPlayer
          .distinctUntilChanged()
          .subscribeNoErrors {
            // The local player is disabled while casting, so it cannot play alongside the
            // receiver.
            when (it) {
              Player.Local -> localPlaybackController.setPlayerEnable()
              Player.Remote -> localPlaybackController.setPlayerDisable()
            }
          }

      // combineLatest re-emits the last requested video whenever the player changes, which hands a
      // running local video over to the cast device at its current position. withLatestFrom drops
      // emissions until `progress` has emitted once.
      disposable += Observables.combineLatest(
          videoToPlay,
          currentPlayer.distinctUntilChanged())
          .filter(::filterRemote)
          .withLatestFrom(progress, ::resumePosition)
          .subscribeNoErrors {
            val (data, position) = it
            val source = data.source
            // Url sources are cast with autoplay; Dai sources are not cast, and the cast service
            // is disconnected instead.
            when (source) {
              is ContentSource.Url -> remotePlaybackController.startPlayVideo(data, position, true)
              is ContentSource.Dai -> castService.disconnect(true)
            }
          }

      // startWith(Progress(0, 0)) lets the first local video start before any progress exists.
      // Emissions are still dropped until the remote controller's state has emitted once.
      disposable += Observables.combineLatest(
          videoToPlay,
          currentPlayer.distinctUntilChanged())
          .filter(::filterLocal)
          .withLatestFrom(progress.startWith(PlaybackController.Progress(0, 0)),
              remotePlaybackController.state) { (optionalData, _), currentProgress, playerState ->
            val data = optionalData.toNullable()!!
            // Examples: Progress(0, 0) with timestamp 30000 starts at 30000; Progress(12000,
            // 60000) starts at 12000; Progress(0, 60000) starts at 0 and ignores the timestamp.
            val position = if (currentProgress.position > 0 || currentProgress.duration > 0) {
              currentProgress.position
            } else {
              data.timestamp ?: 0L
            }
            // Autoplay is off only when the remote player was Pausing, so a video paused on the
            // cast device stays paused locally.
            Triple(data, position, playerState)
          }
          .subscribeNoErrors { (data, position, player) ->

            localPlaybackController.startPlayVideo(data, position,
                player != PlaybackController.State.Pausing)
          }

      // While the result is false, switchMap to never() drops the lifecycle subscription, so
      // process pauses are ignored when casting or when background play is on.
      disposable += Observables.combineLatest(
          currentPlayer.distinctUntilChanged(),
          backgroundSettingsProvider.active)
          .map { (player, backgroundEnabled) ->
            player == Player.Local && !backgroundEnabled
          }
          .distinctUntilChanged()
          .switchMap { on ->
            when {
              on -> processLifecycleHolder.lifecycle
                  .filter { it === Lifecycle.Event.ON_PAUSE }
                  .withLatestFrom(localPlaybackController.state) { _, state -> state }
              else -> Observable.never()
            }
          }.subscribeNoErrors { playerState ->
            if (playerState == PlaybackController.State.Playing) {
              localPlaybackController.pause()
              programmaticallyPaused.onNext(true)
            }
          }

      disposable += currentPlayer
          .distinctUntilChanged()
          .map { it == Player.Local }
          .distinctUntilChanged()
          .switchMap { on ->
            when {
              // Pause requests made while Remote are discarded, not queued.
              on -> pausePlayback
              else -> Observable.never()
            }
          }
          .withLatestFrom(localPlaybackController.state) { _, state ->
            state
          }.subscribeNoErrors { playerState ->
            if (playerState == PlaybackController.State.Playing || playerState == PlaybackController.State.Buffering) {
              localPlaybackController.pause()
              programmaticallyPaused.onNext(true)
            }
          }

      disposable += currentPlayer
          .distinctUntilChanged()
          .map { it == Player.Local }
          .distinctUntilChanged()
          .switchMap { on ->
            when {
              // Resumes only local playback, and only if this class paused it.
              on -> activityLifecycleHolder.lifecycle.filter { it === Lifecycle.Event.ON_RESUME }
              else -> Observable.never()
            }
          }
          .withLatestFrom(programmaticallyPaused) { _, state -> state }
          .subscribeNoErrors { wasProgrammaticallyPaused ->
            if (wasProgrammaticallyPaused) {
              localPlaybackController.resume()
              programmaticallyPaused.onNext(false)
            }
          }
    }

    // Continues from the current progress, or from the video's own timestamp when nothing has played yet.
    private fun resumePosition(pair: Pair<Optional<PlaybackController.VideoViewData>, Player>, progress: PlaybackController.Progress): Pair<PlaybackController.VideoViewData, Long> {
      val (optionalData, _) = pair
      // filterRemote lets through only Some, so the data is present here.
      val data = optionalData.toNullable()!!
      val position = if (progress.position > 0 || progress.duration > 0) {
        progress.position
      } else {
        data.timestamp ?: 0L
      }
      return data to position
    }

    override fun pauseLocalPlayback() {
      pausePlayback.onNext(Unit)
    }

    override fun stopCurrentVideo() {
      // None goes out first so both start pipelines hold an empty request before the players are
      // stopped.
      videoToPlay.onNext(None)
      localPlaybackController.stopLocalPlayer()
      remotePlaybackController.stopCurrentVideo()
    }

    override fun setCurrentVideo(data: PlaybackController.VideoViewData) {
      videoToPlay.onNext(Some(data))
    }

    /**
     * Subscriptions made in init stay active; they are owned by the injected Disposables.
     */
    override fun disconnect() {
      localPlaybackController.disconnect()
      remotePlaybackController.disconnect()
    }

    private fun filterRemote(data: Pair<Optional<PlaybackController.VideoViewData>, Player>): Boolean {
      val (optionalData, player) = data
      // Passes only a present video while casting; filterLocal is the mirror case for the local
      // player.
      return optionalData is Some && player == Player.Remote
    }

    private fun filterLocal(data: Pair<Optional<PlaybackController.VideoViewData>,
        Player>): Boolean {
      val (optionalData, player) = data
      return optionalData is Some && player == Player.Local
    }
  }
}
