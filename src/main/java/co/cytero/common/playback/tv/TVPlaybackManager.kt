/*
 * Drives TV video playback by connecting the shared playback base to a Leanback transport glue, an
 * ExoPlayer adapter and, when the fragment has an activity, a media session with a
 * VoicePlaybackController. Construction builds the adapter and glue inside the initWithPlayer
 * block, then the connector, callbacks and ads subscription, and ends with onInitialized.
 * Play-state changes from the glue feed a BehaviorSubject and analytics, while prepared items and
 * glue action clicks are republished as observables for the UI. Once the glue is prepared, a seek
 * provider is installed and playback jumps to the saved history position. Load errors either open
 * a bundle screen, start authorisation for anonymous rentals, or show a toast and move to the next
 * video.
 */
package co.cytero.common.playback.tv

import android.app.Activity
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast

import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.PlaybackGlue
import androidx.leanback.media.PlaybackTransportControlGlue

import co.cytero.common.data.LoadUrlException
import co.cytero.common.playback.ClosedCaptionsHelper
import co.cytero.common.playback.CommonPlaybackManager
import co.cytero.common.playback.PlaybackConnector
import co.cytero.common.playback.UiConnector
import co.cytero.core.analytics.AnalyticsHelper
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata
import co.cytero.tvapp.PlaybackSeekDataProvider
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.tvapp.ui.VideoConsumptionExampleFragment
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.VideoPlayerGlue
import co.cytero.tvapp.ui.VideoPlayerGlue.ActionClicked
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.activity.BundlesActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ads.AdsState
import co.cytero.videoapp.data.Session

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.ui.SubtitleView

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class TVPlaybackManager(
    private val videoConsumptionExampleFragment: VideoConsumptionExampleFragment,
    private val isLiveEvent: Boolean,
    private val bundleTvDelegate: BundleTvDelegate
) : CommonPlaybackManager<TVPlaybackManagerCallback>(), ClosedCaptionsHelper {

    val uiConnector: UiConnector = UiConnector(this)

    /**
     * Assigned only inside the initWithPlayer block; any read before that block runs throws.
     */
    private lateinit var mediaPlayerGlue: VideoPlayerGlue
    private lateinit var playerAdapter: LeanbackPlayerAdapter
    /**
     * Stays null when the fragment had no activity at construction, so every use goes through a
     * safe call.
     */
    private var mediaSession: MediaSessionCompat? = null
    private var playbackController: VoicePlaybackController? = null

    /**
     * Starts at false, so a new subscriber sees "not playing" until the glue reports otherwise.
     */
    private val playingStateSubject = BehaviorSubject.createDefault(false)

    private val actionClickedEmitter = PublishSubject.create<ActionClicked>()
    val actionClicked: Observable<ActionClicked> = actionClickedEmitter

    private val preparedSubject = PublishSubject.create<VideoItem>()
    val prepared: Observable<VideoItem> = preparedSubject

    private val videoPlayerCallback = object : PlaybackGlue.PlayerCallback() {
        // A null glue counts as not playing, so it emits false and logs a pause.
        override fun onPlayStateChanged(glue: PlaybackGlue?) {
            super.onPlayStateChanged(glue)
            if (glue != null && glue.isPlaying) {
                playingStateSubject.onNext(true)
                AnalyticsHelper.videoPlayingResumed()
            } else {
                playingStateSubject.onNext(false)
                AnalyticsHelper.videoPlayingPaused()
            }
        }

        override fun onPlayCompleted(glue: PlaybackGlue?) {
            super.onPlayCompleted(glue)
            onPlaybackCompleted()
        }
    }

    private val playbackConnector: TvPlaybackConnector

    /**
     * Order matters here: the glue must exist before the connector and callbacks are attached, and
     * onInitialized runs only after all of them are wired.
     */
    init {
        initWithPlayer { player ->
            playerAdapter = LeanbackPlayerAdapter(
                videoConsumptionExampleFragment.requireContext(), player, 16
            )
            mediaPlayerGlue = VideoPlayerGlue(
                videoConsumptionExampleFragment, playerAdapter, actionClickedEmitter, isLiveEvent
            )
            mediaPlayerGlue.host = VideoSupportFragmentGlueHost(videoConsumptionExampleFragment)
            videoConsumptionExampleFragment.activity?.let {
                initMediaSession(player, it)
            }
        }
        // Reads mediaPlayerGlue, so this relies on the initWithPlayer block having already run;
        // the activity must be a VideoExampleActivity or the cast throws.
        playbackConnector = TvPlaybackConnector(
            (videoConsumptionExampleFragment
                .requireActivity() as VideoExampleActivity).adsContainer, mediaPlayerGlue
        )
        mediaPlayerGlue.addPlayerCallback(videoPlayerCallback)
        mediaPlayerGlue.setOnProgressChangedListener(
            object : VideoPlayerGlue.OnProgressChangedListener() {
                override fun onProgressChanged(currentPositionInMs: Long) {
                    onPlaybackProgress(currentPositionInMs)
                }
            })

        onInitialized()

        // Transport commands are disabled only while the ads state is CONTENT_PAUSE_REQUESTED and
        // re-enabled for any other state.
        compositeDisposable.add(mAdsManager.onAdsStateChanged().subscribe { playbackState ->
            playbackController?.setCommandsEnabled(playbackState != AdsState.CONTENT_PAUSE_REQUESTED)
        })
    }

    private fun initMediaSession(player: Player, activity: Activity) {
        mediaSession = MediaSessionCompat(activity, MEDIA_SESSION_TAG)
        val connector = MediaSessionConnector(mediaSession!!)
        playbackController = VoicePlaybackController(player, isLiveEvent, connector).apply {
            // A stop command from the session closes the hosting activity; clear removes this
            // handler.
            setOnStop { activity.finish() }
        }
        // Every media button event is reported as handled
        connector.setMediaButtonEventHandler { _, _ -> true }
    }

    /**
     * Republishes the current item to prepared subscribers; nothing is emitted when videoItem is
     * null.
     */
    override fun onPlaybackPrepared() {
        super.onPlaybackPrepared()
        videoItem?.let {
            preparedSubject.onNext(it)
        }
    }

    override val connector: PlaybackConnector
        get() = playbackConnector

    fun initSubtitleView(subtitleView: SubtitleView) {
        playerContainer.initSubtitleView(subtitleView)
    }

    val isPlaying: Boolean
        get() = mediaPlayerGlue.isPlaying

    fun onPlayingStateChanged(): Observable<Boolean> {
        // Collapses repeated values, so two pause callbacks in a row yield a single false.
        return playingStateSubject.distinctUntilChanged()
    }

    /**
     * Shows a short unplayable message using the application context, then hands control to the
     * callback to move on.
     */
    override fun onPlayerError() {
        super.onPlayerError()
        Toast.makeText(
            CyteroApplication.getInstance(),
            R.string.playback_failed_unplayble,
            Toast.LENGTH_SHORT
        ).show()
        goToNextVideo()
    }

    /**
     * Toggles both the session and the controller's command and stop handling together; without a
     * session only the controller calls are skipped.
     */
    override fun setMediaSessionActive(isActive: Boolean) {
        mediaSession?.isActive = isActive
        playbackController?.apply {
            setCommandsEnabled(isActive)
            setStopEnabled(isActive)
        }
    }

    /**
     * The base setup runs first, then the glue gets title, description and an optional start
     * position before the seek provider is scheduled.
     */
    override fun initPlayer(
        videoItem: VideoItem, videoGroup: VideoGroup, sourcePath: String, position: Long?
    ) {
        super.initPlayer(videoItem, videoGroup, sourcePath, position)
        mediaPlayerGlue.title = videoItem.title
        mediaPlayerGlue.subtitle = videoItem.description
        position?.let {
            mediaPlayerGlue.seekTo(it)
        }
        initSeekProvider(mediaPlayerGlue)
    }

    override fun play() {
        mediaPlayerGlue.play()
    }

    override fun pause() {
        // Guarded so pause is only sent to a glue that is currently playing.
        if (mediaPlayerGlue.isPlaying) mediaPlayerGlue.pause()
    }

    val currentPosition: Long
        get() = playerContainer.currentPosition

    /**
     * Needs the glue's duration, so if it is not yet prepared the work is deferred to a one-shot
     * prepared callback.
     */
    private fun initSeekProvider(glue: PlaybackTransportControlGlue<*>) {
        if (glue.isPrepared) {
            glue.seekProvider = PlaybackSeekDataProvider(
                glue.duration, glue.duration / 100
            )
            onSeekProviderSet()
        } else {
            glue.addPlayerCallback(object : PlaybackGlue.PlayerCallback() {
                override fun onPreparedStateChanged(glue: PlaybackGlue) {
                    if (glue.isPrepared) {
                        // Removed first so the provider is installed only once per preparation.
                        glue.removePlayerCallback(this)
                        (glue as PlaybackTransportControlGlue<*>).apply {
                            seekProvider = PlaybackSeekDataProvider(
                                duration,
                                duration / 100
                            )
                        }
                        // Qualified call to reach the manager's method from inside the anonymous
                        // callback.
                        this@TVPlaybackManager.onSeekProviderSet()
                    }
                }
            })
        }
    }

    private fun onSeekProviderSet() {
        // A missing history entry or progress leaves the position unchanged.
        val progressInSec = mHistoryRepository.getProgressState(videoItem)?.progressInSec
        progressInSec?.let {
            // History stores seconds while the glue seeks in milliseconds, e.g. 90 becomes 90000.
            mediaPlayerGlue.seekTo(it * 1000)
        }
    }

    /**
     * Detaches the play-state callback, drops the stop handler that finishes the activity, and
     * releases the session after the base cleanup.
     */
    override fun clear() {
        super.clear()
        mediaPlayerGlue.removePlayerCallback(videoPlayerCallback)
        playbackController?.setOnStop(null)
        mediaSession?.release()
    }

    override fun handleError(error: LoadUrlException) {
        super.handleError(error)
        when (error) {
            is LoadUrlException.PaymentRequired.Bundle -> {
                // When the delegate cannot handle bundle errors, the error falls back to a toast
                // and the next video.
                if (bundleTvDelegate.canHandleBundledVideoError()) {
                    // Movies and live events use their own title, episodes use the series title,
                    // and other items get no header.
                    val header =
                        if (videoItem?.isMovie == true || videoItem?.isLiveEvent == true) videoItem?.title
                        else if (videoItem?.isEpisode == true) videoItem?.seriesData?.title
                        else null
                    val bundleArgs = with(error) {
                        BundleArgs(
                            bundleIds,
                            recommendedBundleId,
                            productIds,
                            error.playableId,
                            ContentMetadata(header)
                        )
                    }

                    val activity = videoConsumptionExampleFragment.requireActivity()
                    BundlesActivity.show(activity, bundleArgs)
                } else {
                    showErrorMessageAndGoToNextVideo(error.message)
                }
            }
            is LoadUrlException.PaymentRequired.Rental -> {
                // Only anonymous sessions are sent to authorisation; signed-in users see the
                // message and advance.
                val isAnonymous = Session.getInstance().isAnonymous
                if (isAnonymous) {
                    val activity = videoConsumptionExampleFragment.requireActivity()
                    AuthByCodeActivity.startForResult(activity, 102, false)
                } else {
                    showErrorMessageAndGoToNextVideo(error.message)
                }
            }
            else -> {
                showErrorMessageAndGoToNextVideo(error.message)
            }
        }
    }

    private fun showErrorMessageAndGoToNextVideo(message: String?) {
        // A null message still shows a toast before advancing.
        Toast.makeText(CyteroApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
        goToNextVideo()
    }

    override fun goToNextVideo() {
        // Does nothing when no callback is registered.
        mPlaybackManagerCallback?.goToNextVideo()
    }

    override fun onSubtitlesChanged(): Observable<List<HlsMultivariantPlaylist.Rendition>> {
        return playerContainer.onSubtitlesChanged()
    }

    override fun refreshSubtitles() {
        playerContainer.refreshSubtitles()
    }

    fun setClosedCaptionsVisibility(visible: Boolean) {
        mediaPlayerGlue.setClosedCaptionsVisibility(visible)
    }

    fun setWatchLaterVisibility(visible: Boolean) {
        mediaPlayerGlue.setWatchLaterVisibility(visible)
    }

    fun setWatchLaterActive(active: Boolean) {
        mediaPlayerGlue.setWatchLaterState(active)
    }

    companion object {

        @Deprecated("")
        private const val MEDIA_SESSION_TAG = "cytero-media-session"
    }
}
