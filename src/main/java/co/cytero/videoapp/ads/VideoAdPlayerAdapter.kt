/*
 * Plays IMA ad media through an Android MediaPlayer that draws into a TextureView added to the ad
 * container, and reports load, progress, end and error events to the registered
 * VideoAdPlayerCallbacks. loadAd only records the AdMediaInfo. playAd either resumes the existing
 * player or builds a new player and view, waiting for the surface texture before it sets up the
 * media. Once the player is prepared, playback starts and a 250 ms poll pushes progress until
 * pause, stop or release. stopAd and release tear down both player and view, so the next playAd
 * builds a fresh pair.
 */
package co.cytero.videoapp.ads

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import co.cytero.extenstions.rx2.subscribeNoErrors
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * Adapter that provides our player implementation to the IMA framework,
 * It will be passed to the IMA SDK objects requiring a VideoAdPlayer instance.
 */
class VideoAdPlayerAdapter(

        internal val adContainer: ViewGroup,
        private val audioManager: AudioManager

) : VideoAdPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private var player: MediaPlayer? = null
    private var playerView: TextureView? = null
    private var progressDisposable: Disposable? = null

    internal val videoAdPlayerCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()

    /**
     * Set only by loadAd, and every callback notification reads it instead of the AdMediaInfo
     * given to playAd. The notNull delegate throws IllegalStateException if it is read before
     * loadAd has run.
     */
    internal var loadedAdMediaInfo by Delegates.notNull<AdMediaInfo>()
        private set

    /**
     * Converts the music stream volume to a percentage using integer division, so a volume of 7
     * out of a maximum of 15 gives 700 / 15 = 46.
     */
    override fun getVolume() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.add(videoAdPlayerCallback)
    }

    /**
     * Reports zero position and zero duration whenever no player exists, such as before playAd or
     * after stopAd.
     */
    override fun getAdProgress() = VideoProgressUpdate(player?.currentPosition?.toLong() ?: 0L,
            player?.duration?.toLong() ?: 0L)

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        loadedAdMediaInfo = adMediaInfo
    }

    /**
     * Only cancels progress polling and clears the handle, so that startAdTracking begins a fresh
     * timer when playAd resumes.
     */
    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        progressDisposable?.dispose()
        progressDisposable = null
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {

        // An existing player means this call is a resume, so it restarts playback and polling and
        // skips all setup.
        this.player?.let {
            it.start()
            startAdTracking()
            return
        }

        val player = MediaPlayer()

        val view = TextureView(adContainer.context)

        // Nothing can render until the TextureView has a SurfaceTexture, so the surface, data
        // source and listeners are all set inside this callback.
        view.surfaceTextureListener = object: TextureView.SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                player.setSurface(Surface(surfaceTexture))
                player.setDataSource(adContainer.context, Uri.parse(adMediaInfo.url))

                player.setOnCompletionListener(this@VideoAdPlayerAdapter)

                player.setOnPreparedListener(this@VideoAdPlayerAdapter)

                try {
                    // prepareAsync() returns at once, and onPrepared starts playback once the media is ready.
                    // An IOException is reported to every callback as an error for the loaded ad.
                    player.prepareAsync()
                } catch (e: IOException) {
                    videoAdPlayerCallbacks.forEach {
                        it.onError(loadedAdMediaInfo)
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            }

            // Returning false tells TextureView not to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

            }
        }

        // The view fills the container, and attaching it is what leads to
        // onSurfaceTextureAvailable once it is laid out.
        adContainer.addView(view, ViewGroup.LayoutParams(
                        /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
                        /* height = */ ViewGroup.LayoutParams.MATCH_PARENT
                ))

        // The player is stored before its surface exists, so a stop or release that comes first
        // still releases it and removes the view.
        this.player = player

        playerView = view
    }

    override fun release() {
        releasePlayer()
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.remove(videoAdPlayerCallback)
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        releasePlayer()
    }

    /**
     * Polling is disposed first so the timer never reads a released player. Listeners are cleared
     * before release so that no completion or prepared events reach the callbacks afterwards.
     */
    private fun releasePlayer() {

        progressDisposable?.dispose()
        progressDisposable = null

        player?.setOnBufferingUpdateListener(null)
        player?.setOnCompletionListener(null)
        player?.setOnPreparedListener(null)
        player?.setDisplay(null)
        player?.release()
        player = null

        adContainer.removeView(playerView)
        playerView = null
    }

    private fun startAdTracking() {

        // Disposing the previous subscription keeps a resume from running two pollers side by
        // side.
        progressDisposable?.dispose()

        // Polls four times a second. The map and the callbacks both run on the main thread.
        progressDisposable = Observable.interval(250L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    VideoProgressUpdate(player?.currentPosition?.toLong() ?: 0L,
                            player?.duration?.toLong() ?: 0L)
                }
                .subscribeNoErrors {
                    for (callback in videoAdPlayerCallbacks) {
                        callback.onAdProgress(loadedAdMediaInfo, it)
                    }
                }
    }

    /**
     * Only notifies the callbacks. The player and view stay in place until stopAd or release.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        videoAdPlayerCallbacks.forEach {
            it.onEnded(loadedAdMediaInfo)
        }
    }

    /**
     * Callbacks hear onLoaded before playback starts. The player field is used here, not the
     * mediaPlayer argument.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        videoAdPlayerCallbacks.forEach {
            it.onLoaded(loadedAdMediaInfo)
        }
        player?.start()
        startAdTracking()
    }
}
