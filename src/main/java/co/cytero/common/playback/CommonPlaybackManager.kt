package co.cytero.common.playback

import co.cytero.common.data.LoadUrlException
import co.cytero.core.analytics.AnalyticsHelper
import co.cytero.core.analytics.FailedReason
import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.ads.AdsState
import co.cytero.videoapp.ads.UIEvent
import com.google.android.exoplayer2.Player
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Plays one video after another on an ExoPlayer for a player screen: resolves each video's stream,
 * prepares it from the given position, runs its ads once it is ready, keeps its watch progress and
 * asks [mPlaybackManagerCallback] for the next video when it ends. Subclasses bind the player to
 * their screen.
 */
abstract class CommonPlaybackManager<CB> : BasePlaybackManager() {

    protected val compositeDisposable = CompositeDisposable()

    protected val playerContainer = ExoPlayerContainer()

    protected var videoItem: VideoItem? = null
        private set

    protected var mPlaybackManagerCallback: CB? = null
        private set

    private var videoGroup: VideoGroup? = null
    private var showAds = false
    private var prepareDisposable: Disposable? = null
    private var postRollDisposable: Disposable? = null

    /**
     * Where the ads of this screen show and how they reach the content player.
     */
    abstract val connector: PlaybackConnector

    fun setPlaybackManagerCallback(callback: CB) {
        mPlaybackManagerCallback = callback
    }

    protected fun initWithPlayer(block: (Player) -> Unit) {
        playerContainer.initWithPlayer { block(this) }
    }

    /**
     * Called by the subclass once its player is set up.
     */
    protected fun onInitialized() {
        compositeDisposable.add(
            playerContainer.onPlayerState(PlayerState.PREPARED)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onPlaybackPrepared() }
        )
        compositeDisposable.add(
            playerContainer.onPlayerEvent(EventType.ERROR)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onPlayerError() }
        )
    }

    /**
     * Plays [videoItem] of [videoGroup], from [position] when one is given. The previous video's
     * progress is kept and its ads are stopped.
     */
    fun init(videoItem: VideoItem, videoGroup: VideoGroup, showAds: Boolean, position: Long?) {
        saveProgress()
        mAdsManager.onUiEvent(UIEvent.VIDEO_CHANGED)
        postRollDisposable?.dispose()

        this.videoItem = videoItem
        this.videoGroup = videoGroup
        this.showAds = showAds

        prepareDisposable?.dispose()
        prepareDisposable = mPrepareManager.prepare(videoItem)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ prepared ->
                val url = prepared.url
                if (url == null) onPlayerError() else initPlayer(prepared, videoGroup, url, position)
            }, { error ->
                if (error is LoadUrlException) handleError(error) else onPlayerError()
            })
    }

    protected open fun initPlayer(videoItem: VideoItem, videoGroup: VideoGroup, sourcePath: String, position: Long?) {
        playerContainer.prepare(MediaItemFactory().create(sourcePath, videoItem.drmConfig))
    }

    /**
     * The video is ready: its ads run first when it has any, and the content plays when they are
     * over or when there are none.
     */
    protected open fun onPlaybackPrepared() {
        val item = videoItem ?: return
        val group = videoGroup
        AnalyticsHelper.videoPlayingInitiated(group, item)
        if (showAds && group is ImaVideoGroup) {
            mAdsManager.onVideoPrepared(item, group, connector, connector.adsContainer) { adsStarted ->
                if (!adsStarted) play()
            }
        } else {
            play()
        }
    }

    protected fun onPlaybackProgress(positionMs: Long) {
        AnalyticsHelper.videoPlayingInProgress(positionMs)
    }

    /**
     * The content ended: the video counts as watched to its end, and the next one comes after the
     * post-roll when there is one.
     */
    protected fun onPlaybackCompleted() {
        videoItem?.let { item -> saveProgress(item.duration * MS_IN_SEC) }
        if (mAdsManager.onVideoCompleted()) {
            goToNextVideo()
        } else {
            postRollDisposable?.dispose()
            postRollDisposable = mAdsManager.onAdsStateChanged()
                .skipWhile { it != AdsState.CONTENT_PAUSE_REQUESTED }
                .filter { it == AdsState.IDLE }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { goToNextVideo() }
        }
    }

    protected open fun onPlayerError() {
        AnalyticsHelper.failedPlayback(videoItem, videoGroup, FailedReason.UNPLAYBLE)
    }

    protected open fun handleError(error: LoadUrlException) {
        val reason = when (error) {
            is LoadUrlException.Geoblocked -> FailedReason.GEOBLOCKING
            is LoadUrlException.PaymentRequired -> FailedReason.PRIVATE
            else -> FailedReason.UNPLAYBLE
        }
        AnalyticsHelper.failedPlayback(videoItem, videoGroup, reason)
    }

    protected abstract fun setMediaSessionActive(isActive: Boolean)

    abstract fun play()

    abstract fun pause()

    protected abstract fun goToNextVideo()

    /**
     * Ends playback for good: the progress is kept and the player is released.
     */
    protected open fun clear() {
        saveProgress()
        prepareDisposable?.dispose()
        postRollDisposable?.dispose()
        compositeDisposable.dispose()
        playerContainer.release()
    }

    internal fun onUiStart() {
        setMediaSessionActive(true)
    }

    internal fun onUiPause() {
        saveProgress()
    }

    internal fun onUiStop() {
        setMediaSessionActive(false)
    }

    internal fun onUiDestroyView() {
        mAdsManager.onUiEvent(UIEvent.ACTIVITY_DESTROYED)
    }

    internal fun onUiDestroy() {
        clear()
    }

    /**
     * Live videos keep no progress.
     */
    private fun saveProgress(positionMs: Long = playerContainer.currentPosition) {
        val item = videoItem ?: return
        if (item.isLiveEvent) return
        mHistoryRepository.saveProgress(item, positionMs / MS_IN_SEC, true)
    }

    private companion object {
        const val MS_IN_SEC = 1000L
    }
}
