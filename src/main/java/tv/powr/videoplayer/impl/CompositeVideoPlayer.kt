/*
 * Switches playback between a local player and a cast player, driven by cast-session state and
 * foreground/background visibility, and hands each new player to the inherited setPlayer. All
 * subscriptions share one CompositeDisposable with the superclass and CastContextWrapper, so
 * disposing it stops the switching, the closed-caption manager and the cast-session watcher
 * together. Nothing switches until moveFromBackground or moveToBackground has been called once,
 * because visibilitySubject starts empty and combineLatest waits for both inputs. setMediaItem
 * also records the item, so a cast session can be ended when an "ssai" item is cast.
 */
package tv.powr.videoplayer.impl

import android.content.Context
import androidx.media3.common.MediaItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.videoplayer.SwitchVideoPlayer
import tv.powr.videoplayer.SwitchVideoPlayer.PlayerType
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.closedCaption.ClosedCaption
import tv.powr.videoplayer.closedCaption.ClosedCaptionManager
import tv.powr.videoplayer.impl.cast.CastContextWrapper
import tv.powr.videoplayer.impl.cast.factory.CastContextProvider
import tv.powr.videoplayer.impl.cast.factory.CastVideoPlayerFactory
import tv.powr.videoplayer.impl.local.factory.VideoPlayerFactory
import tv.powr.videoplayer.impl.videoPlayer.AsyncVideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.CastVideoPlayer

internal class CompositeVideoPlayer(
    private val context: Context,
    private val castContextProvider: CastContextProvider,
    private val isBackgroundEnabled: Boolean,
    private val videoPlayerFactory: VideoPlayerFactory,
    private val castVideoPlayerFactory: CastVideoPlayerFactory,
    private val disposable: CompositeDisposable = CompositeDisposable(),
) : AsyncVideoPlayer(disposable), SwitchVideoPlayer {

    private val castContextWrapper = CastContextWrapper(disposable, castContextProvider)
    private val visibilitySubject = BehaviorSubject.create<Boolean>()
    private val mediaItemSubject = BehaviorSubject.create<MediaItem>()
    /**
     * The source re-wraps each current-player optional, so the manager sees Some while a player is
     * set and None once it is cleared.
     */
    private val closedCaptionManager = ClosedCaptionManager(
        disposable = disposable,
        closedCaptionSource = asyncPlayer.map { optional ->
            when (optional) {
                is Some -> Some(optional.value)
                is None -> None
            }
        },
    )

    /**
     * distinctUntilChanged stops repeated casting values from re-emitting; the device name is read
     * once, at the moment casting becomes true.
     */
    override val playerType: Observable<PlayerType> = castContextWrapper
        .isCasting
        .distinctUntilChanged()
        .map { isCastSessionAvailable ->
            if (isCastSessionAvailable) {
                PlayerType.Cast(
                    deviceName = castContextWrapper.castDeviceName,
                )
            } else {
                PlayerType.Local
            }
        }

    /**
     * switchMap drops any player creation still pending when a newer casting/visibility pair
     * arrives. Example: not casting, visible and no current player gives createLocalPlayer; moving
     * to background with isBackgroundEnabled false then emits None, which releases the media
     * session and clears the player.
     */
    init {
        disposable.add(
            Observable.combineLatest(
                castContextWrapper.isCasting.distinctUntilChanged(),
                visibilitySubject.distinctUntilChanged(),
            ) { isCasting: Boolean, isVisible: Boolean -> isCasting to isVisible }
                .observeOn(AndroidSchedulers.mainThread())
                .withLatestFrom(asyncPlayer) { visibilityToCasting, current ->
                    Triple(
                        first = visibilityToCasting.first,
                        second = visibilityToCasting.second,
                        third = current,
                    )
                }
                .switchMap { (isCasting, isVisible, current) ->
                    if (isCasting) {
                        // A cast player is already active, so nothing is created or replaced.
                        if (current.toNullable() is CastVideoPlayer) {
                            Observable.empty()
                        } else {
                            createCastPlayer()
                        }
                    } else {
                        if (isVisible) {
                            // Returning to the foreground keeps an existing local player; a new
                            // one is made only when there is none or the current one is a cast
                            // player.
                            if (current is None || current.toNullable() is CastVideoPlayer) {
                                createLocalPlayer()
                            } else {
                                Observable.empty()
                            }
                        } else {
                            // In background the player is kept when background playback is
                            // enabled, otherwise it is cleared by emitting None.
                            if (isBackgroundEnabled) {
                                Observable.empty()
                            } else {
                                Observable.just(None)
                            }
                        }
                    }
                }
                .subscribe { playerOptional ->
                    val player = playerOptional.toNullable()
                    // The media session is released before the player is cleared or replaced by a
                    // cast player; switching to a local player does not release it.
                    if (player == null || player is CastVideoPlayer) {
                        releaseMediaSession()
                    }
                    setPlayer(player)
                },
        )
        // Runs only once a cast context exists, and re-checks on every new media item or
        // player-type change, ending the cast session whenever the latest item is an "ssai" item
        // while casting.
        disposable.add(
            castContextProvider.provideCastContext()
                .filterSome()
                .flatMapObservable { castContext ->
                    Observable.combineLatest(
                        mediaItemSubject,
                        playerType,
                    ) { mediaItem, playerType ->
                        Triple(
                            first = mediaItem,
                            second = playerType,
                            third = castContext,
                        )
                    }
                }
                .subscribe { (mediaItem, playType, castContext) ->
                    if (mediaItem.isDai() && playType is PlayerType.Cast) {
                        // true asks the session manager to stop the receiver as the session ends.
                        castContext.sessionManager.endCurrentSession(
                            true, // stop device on unlink
                        )
                    }
                },
        )
    }

    override fun selectClosedCaption(closedCaption: ClosedCaption) {
        closedCaptionManager.selectClosedCaption(closedCaption)
    }

    override fun clearClosedCaptionSelection() {
        closedCaptionManager.clearClosedCaptionSelection()
    }

    /**
     * The item is published before playback is delegated, so the cast-session check sees it.
     */
    override fun setMediaItem(mediaItem: MediaItem, position: Long) {
        mediaItemSubject.onNext(mediaItem)
        super.setMediaItem(mediaItem, position)
    }

    private fun createCastPlayer(): Observable<Optional<VideoPlayer>> =
        castVideoPlayerFactory.create().toObservable()

    private fun createLocalPlayer(): Observable<Optional<VideoPlayer>> =
        videoPlayerFactory
            .create(context)
            .map {
                // The cast widens the Some to Optional so the result matches createCastPlayer's
                // type inside switchMap.
                Some(it) as Optional<VideoPlayer>
            }
            .toObservable()

    override fun moveFromBackground() {
        visibilitySubject.onNext(true)
    }

    override fun moveToBackground() {
        visibilitySubject.onNext(false)
    }

    /**
     * False when the item has no local configuration or no URI.
     */
    private fun MediaItem.isDai(): Boolean =
        localConfiguration?.uri?.scheme == "ssai"
}
