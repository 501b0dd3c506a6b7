/*
 * Wraps a replaceable inner VideoPlayer and forwards every call to it through one command stream.
 * Each public call becomes a Command on a subject, and a scan folds the commands into a
 * PlaybackState that remembers media, position and play intent. That state replays all three onto
 * each newly set player before releasing the old one. The current player is published through a
 * BehaviorSubject, and each output stream switch-maps onto it, so observers follow whichever
 * player is active and see nothing while none is set. A separate combined stream keeps the bound
 * PlayerView attached to the current player.
 */
package tv.powr.videoplayer.impl.videoPlayer

import androidx.media3.common.MediaItem
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.quality.Quality

/**
 * A [VideoPlayer] that can have it's inner player replaced.
 * If the replaced [VideoPlayer] was playing, then the new one will also start playing.
 */
open class AsyncVideoPlayer(private val disposable: CompositeDisposable = CompositeDisposable()) :
    VideoPlayer {
    /**
     * Starts as None so the outputs stay silent until setPlayer supplies a player; its value is
     * also read directly by the teardown action.
     */
    private val asyncPlayerSubject =
        BehaviorSubject.createDefault<Optional<VideoPlayer>>(None)

    protected val asyncPlayer: Observable<Optional<VideoPlayer>> = asyncPlayerSubject

    private val commandSubject = PublishSubject.create<Command>()
    /**
     * Its None emissions are dropped by filterSome in mapPlayer, so emitting None here does not
     * detach the view.
     */
    private val playerViewSubject = BehaviorSubject.create<Optional<PlayerView>>()

    /**
     * Overwritten with every scan result; mediaSession reads the current player from it.
     */
    private var playbackState = PlaybackState()

    init {
        // Runs when the composite is disposed, including through Release: it releases whatever
        // player is current and resets both subjects to None.
        disposable.add(Disposables.fromAction {
            playerViewSubject.onNext(None)
            asyncPlayerSubject.value?.toNullable()?.release()
            asyncPlayerSubject.onNext(None)
        })

        // Both subscriptions live in the shared composite, so disposing it stops command handling
        // and view binding together.
        disposable.addAll(mapPlayer(), handlePlayerCommands())
    }

    /**
     * Passing null removes the player; the previous one is released while the SetPlayer command is
     * handled.
     */
    fun setPlayer(videoPlayer: VideoPlayer?) =
        commandSubject.onNext(Command.SetPlayer(videoPlayer))

    override fun bindPlayerView(playerView: PlayerView) = playerViewSubject.onNext(Some(playerView))

    override fun setMediaItem(mediaItem: MediaItem, position: Long) =
        commandSubject.onNext(Command.SetMedia(Media(mediaItem, position)))

    override fun setRepeatMode(repeatMode: VideoPlayer.RepeatMode) =
        commandSubject.onNext(Command.RepeatMode(repeatMode))

    override fun seekTo(position: Long) = commandSubject.onNext(Command.SeekTo(position))

    override val mediaSession: MediaSession
        get() = requireNotNull(playbackState.player).mediaSession

    override fun play() = commandSubject.onNext(Command.Play)

    override fun pause() = commandSubject.onNext(Command.Pause)

    override fun clear() = commandSubject.onNext(Command.Clear)

    override fun release() = commandSubject.onNext(Command.Release)

    override fun releaseMediaSession() = commandSubject.onNext(Command.ReleaseMediaSession)

    override fun selectQuality(quality: Quality) =
        commandSubject.onNext(Command.SelectQuality(quality))

    override fun clearQualitySelection() = commandSubject.onNext(Command.ClearQualitySelection)

    override fun selectClosedCaption(closedCaption: ClosedCaption) =
        commandSubject.onNext(Command.SelectClosedCaptions(closedCaption))

    override fun clearClosedCaptionSelection() = commandSubject.onNext(Command.ClearClosedCaptionSelection)

    override val state = asyncPlayer.switchMapSome { it.state }

    override val content = asyncPlayer.switchMapSome { it.content }

    override val playWhenReadyChanges =
        asyncPlayer.switchMapSome { it.playWhenReadyChanges }

    /**
     * share lets several subscribers use one upstream subscription to the current player's
     * progress.
     */
    override val contentProgress = asyncPlayer.switchMapSome { it.contentProgress }.share()

    override val currentProgress = asyncPlayer.switchMapSome { it.currentProgress }.share()

    override val closedCaptions = asyncPlayer.switchMapSome { it.closedCaptions }

    override val quality = asyncPlayer.switchMapSome { it.quality }

    override val currentMediaItem = asyncPlayer.switchMapSome { it.currentMediaItem }

    private fun mapPlayer(): Disposable {
        // Emits only after both a player value and a Some view exist; a later player swap or view
        // change triggers a rebind.
        return Observable.combineLatest(
            asyncPlayer,
            playerViewSubject.filterSome()
        ) { playerOptional, playerView -> playerOptional to playerView }
            .subscribe { (playerOptional, playerView) ->
                when (playerOptional) {
                    // With no player, the view is detached from whatever player it held.
                    None -> playerView.player = null

                    is Some -> playerOptional.value.bindPlayerView(playerView)
                }
            }
    }

    private fun handlePlayerCommands(): Disposable {
        // Play and pause changes reported by the inner player for REMOTE or USER_REQUEST reasons
        // are fed back as commands, so playWhenReady follows them and a replacement player
        // inherits them; changes with other reasons are ignored.
        val command =
            Observable.merge(
                commandSubject,
                asyncPlayer
                    .switchMapSome { it.playWhenReadyChanges }
                    .filter { (_, reason) ->
                        reason == VideoPlayer.PlayWhenReadyChange.Reason.REMOTE ||
                                reason == VideoPlayer.PlayWhenReadyChange.Reason.USER_REQUEST
                    }
                    .map { (newState) ->
                        if (newState) Command.Play
                        else Command.Pause
                    }
            )

        // handleCommand returns the same instance through apply, so the scan keeps mutating one
        // PlaybackState and the field receives that instance each time.
        return command
            .scan(PlaybackState()) { s: PlaybackState, command -> s.handleCommand(command) }
            .subscribe { playbackState = it }
    }

    /**
     * None maps to an empty stream, and switchMap drops the previous player's stream, so a
     * replaced player's emissions stop reaching subscribers.
     */
    private fun <R> Observable<Optional<VideoPlayer>>.switchMapSome(
        function: (VideoPlayer) -> Observable<R>
    ): Observable<R> = switchMap { player ->
        when (player) {
            None -> Observable.empty()

            is Some -> function(player.value)
        }
    }

    private sealed class Command {
        object Play : Command()

        object Pause : Command()

        object Clear : Command()

        object Release : Command()

        object ReleaseMediaSession : Command()

        data class SetPlayer(val player: VideoPlayer?) : Command()

        data class SetMedia(val media: Media) : Command()

        data class SeekTo(val position: Long) : Command()

        data class RepeatMode(val repeatMode: VideoPlayer.RepeatMode) : Command()

        data class SelectClosedCaptions(val closedCaption: ClosedCaption) : Command()

        object ClearClosedCaptionSelection : Command()

        data class SelectQuality(val quality: Quality) : Command()

        object ClearQualitySelection: Command()
    }

    /**
     * progress defaults to 0 when no position is given.
     */
    private data class Media(val mediaItem: MediaItem, val progress: Long = 0)

    /**
     * An inner class so it can reach asyncPlayer, the subjects and the outer composite.
     */
    private inner class PlaybackState {
        private var media: MediaItem? = null

        private var progress: Long = 0L

        private var playWhenReady = false

        var player: VideoPlayer? = null
            private set

        private val cd = CompositeDisposable()

        init {
            // Records progress only while the player is Playing, so a later swap resumes the new
            // player near where the old one was.
            cd.add(asyncPlayer.switchMapSome { player ->
                player.state.switchMap { state ->
                    when (state) {
                        VideoPlayer.State.Playing ->
                            player.contentProgress

                        else -> Observable.empty()
                    }
                }
            }.subscribe { progress = it.progress })
        }

        fun handleCommand(command: Command) = apply {
            when (command) {
                Command.Clear -> player?.clear()

                // Disposing the outer composite also runs the teardown action from init, which
                // releases the current player and emits None before the explicit release below.
                Command.Release -> {
                    playWhenReady = false
                    media = null

                    cd.dispose()
                    disposable.dispose()

                    player?.release()
                    player = null
                }

                Command.ReleaseMediaSession ->
                    player?.releaseMediaSession()

                Command.Play -> {
                    playWhenReady = true

                    player?.play()
                }

                Command.Pause -> {
                    playWhenReady = false

                    player?.pause()
                }

                is Command.SetMedia -> {
                    val (mediaItem, progress) = command.media

                    media = mediaItem
                    // Kept so a player set later starts the item here, not at 0.
                    this.progress = progress

                    player?.setMediaItem(mediaItem!!, progress)
                }

                is Command.SetPlayer -> {
                    // Setting the same instance again does nothing, so the active player is not
                    // released. For example, setting B while A plays media M at 30000: B gets
                    // setMediaItem(M, 30000) and play(), A is released, then B is published.
                    if (command.player != player) {
                        media?.let { command.player?.setMediaItem(it, progress) }

                        if (playWhenReady)
                            command.player?.play()
                        else
                            command.player?.pause()

                        player?.release()

                        player = command.player

                        // Published only after the new player is primed, so the output streams
                        // switch to a player that already has the media loaded.
                        asyncPlayerSubject.onNext(command.player.toOptional())
                    }
                }

                is Command.SeekTo -> player?.seekTo(command.position)

                is Command.RepeatMode -> player?.setRepeatMode(command.repeatMode)

                is Command.SelectClosedCaptions -> player?.selectClosedCaption(command.closedCaption)

                Command.ClearClosedCaptionSelection -> player?.clearClosedCaptionSelection()

                is Command.SelectQuality -> player?.selectQuality(command.quality)

                Command.ClearQualitySelection -> player?.clearQualitySelection()
            }
        }
    }
}
