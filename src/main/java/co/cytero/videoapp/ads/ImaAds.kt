/*
 * init builds one loader, ad player and request. Once the ads load, the SDK's manager is kept,
 * listened to and initialized, and its LOADED event starts it. Pause and resume requests set
 * isAdBreakPlaying and pause or resume the content, which is not resumed once it has finished.
 * clear releases everything and resets the flags, so init can run again on the same instance.
 */
package co.cytero.videoapp.ads

import android.media.AudioManager
import android.view.ViewGroup
import co.cytero.core.util.DPLog
import co.cytero.videoapp.ads.presenters.AdsInfo
import co.cytero.videoapp.ads.presenters.VastAdsInfo
import co.cytero.videoapp.ads.presenters.VmapAdsInfo
import co.cytero.videoapp.util.LogTags
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider

/**
 * Plays one video's ads through the IMA SDK on [VideoAdPlayerAdapter], over the ad container. The
 * content is paused for every break and resumed after it; a failed request or ad resumes the
 * content as well. The states it passes through are reported to [adsManager].
 */
class ImaAds(private val adsManager: AdsManager) : AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /**
     * These are null before init and after clear. Every use goes through ?., so calls at those
     * times do nothing.
     */
    private var adsLoader: AdsLoader? = null
    private var imaAdsManager: com.google.ads.interactivemedia.v3.api.AdsManager? = null
    private var videoAdPlayer: VideoAdPlayerAdapter? = null
    private var playerConnector: IAdsPlayerConnector? = null

    /**
     * True from CONTENT_PAUSE_REQUESTED until CONTENT_RESUME_REQUESTED or an error. pause() and
     * resume() reach the SDK only in that span.
     */
    private var isAdBreakPlaying = false
    /**
     * Set by onVideoCompleted, so that the end of a post-roll does not restart content that has
     * finished.
     */
    private var isContentCompleted = false
    private var isAllAdsCompleted = false

    fun init(adsInfo: AdsInfo, playerConnector: IAdsPlayerConnector, container: ViewGroup, audioManager: AudioManager) {
        this.playerConnector = playerConnector

        val sdkFactory = ImaSdkFactory.getInstance()
        val adPlayer = VideoAdPlayerAdapter(container, audioManager)
        videoAdPlayer = adPlayer

        val loader = sdkFactory.createAdsLoader(
            container.context,
            sdkFactory.createImaSdkSettings(),
            ImaSdkFactory.createAdDisplayContainer(container, adPlayer)
        )
        adsLoader = loader
        loader.addAdErrorListener(this)
        loader.addAdsLoadedListener { event ->
            imaAdsManager = event.adsManager.apply {
                addAdEventListener(this@ImaAds)
                addAdErrorListener(this@ImaAds)
                init()
            }
        }

        val request = sdkFactory.createAdsRequest()
        when (adsInfo) {
            is VastAdsInfo -> request.setAdsResponse(adsInfo.xml)
            is VmapAdsInfo -> request.setAdTagUrl(adsInfo.url)
        }
        request.setContentProgressProvider(ContentProgressProvider { playerConnector.getContentProgress() })
        loader.requestAds(request)
    }

    override fun onAdEvent(event: AdEvent) {
        DPLog.dt(LogTags.ADS, "onAdEvent %s", event.type)
        when (event.type) {
            AdEvent.AdEventType.LOADED -> imaAdsManager?.start()
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                isAdBreakPlaying = true
                adsManager.changeState(AdsState.CONTENT_PAUSE_REQUESTED)
                playerConnector?.pauseContent()
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                isAdBreakPlaying = false
                adsManager.changeState(AdsState.IDLE)
                // After a post-roll the content has already completed, so it stays stopped.
                if (!isContentCompleted) playerConnector?.resumeContent()
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                isAllAdsCompleted = true
                adsManager.changeState(AdsState.IDLE)
                // Only the SDK manager is released here; the loader and the ad player stay until
                // clear.
                imaAdsManager?.destroy()
                imaAdsManager = null
            }
            else -> Unit
        }
    }

    override fun onAdError(event: AdErrorEvent) {
        DPLog.dt(LogTags.ADS, "onAdError %s", event.error.errorType)
        // Clearing the flag also stops later pause() and resume() calls from reaching the SDK.
        isAdBreakPlaying = false
        adsManager.changeState(AdsState.IDLE)
        if (!isContentCompleted) playerConnector?.resumeContent()
    }

    fun pause() {
        if (isAdBreakPlaying) imaAdsManager?.pause()
    }

    fun resume() {
        if (isAdBreakPlaying) imaAdsManager?.resume()
    }

    /**
     * Ends the ads at once, as when the user leaves the video.
     */
    fun forceStop() {
        clear()
    }

    /**
     * Tells the SDK the content is over, which starts a post-roll if there is one. True when the
     * video is done, false while a post-roll is still to play.
     */
    fun onVideoCompleted(): Boolean {
        isContentCompleted = true
        adsLoader?.contentComplete()
        // In the SDK, cue point -1 marks a post-roll. With cue points [0, 600, -1], the result is
        // false until ALL_ADS_COMPLETED sets isAllAdsCompleted; with [0, 600] it is true. A null
        // manager, which occurs before the ads load or after all ads complete, also gives true.
        val hasPostRoll = imaAdsManager?.adCuePoints?.contains(POST_ROLL_CUE_POINT) == true
        return !hasPostRoll || isAllAdsCompleted
    }

    fun clear() {
        imaAdsManager?.destroy()
        imaAdsManager = null
        adsLoader?.release()
        adsLoader = null
        videoAdPlayer?.release()
        videoAdPlayer = null
        playerConnector = null
        isAdBreakPlaying = false
        isContentCompleted = false
        isAllAdsCompleted = false
    }

    private companion object {
        const val POST_ROLL_CUE_POINT = -1f
    }
}
