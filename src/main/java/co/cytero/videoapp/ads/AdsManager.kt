/*
 * Decides, per video, whether an ad should play, and drives ImaAds to play it. Two configs are
 * kept, a base one and a videos-group one, and an enabled group config wins over the base one.
 * Each prepare call goes through generateAdsInfo. It applies a frequency counter and asks a VMAP
 * or VAST presenter for an AdsInfo through a Single. The result comes back on the main thread and
 * goes to initAdsInfo, which sets up one reused ImaAds. Ad progress is published as AdsState
 * values on a subject, and UI events force-stop any pending request and running ad.
 */
package co.cytero.videoapp.ads

import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsItem
import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.ImaVideoItem
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.DPLog
import co.cytero.videoapp.ads.presenters.AdsInfo
import co.cytero.videoapp.ads.presenters.AdsPresenter
import co.cytero.videoapp.ads.presenters.VastAdsPresenter
import co.cytero.videoapp.ads.presenters.VmapAdsPresenter
import co.cytero.videoapp.util.LogTags
import com.powr.common.ads.UserIdProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlin.properties.Delegates
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.privacy.PrivacyProvider

/**
 * @brief Main interface to handle ads types for player.
 *
 * @see ImaAds
 */

class AdsManager(private val urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
                 private val userIdProvider: UserIdProvider,
                 private val privacyProvider: PrivacyProvider,
                 internal val audioManager: AudioManager
): IAdsManager {
    var adsConfig: AdsConfig? = null
    private var videosGroupAdsConfig: AdsConfig? = null

    private var imaAds: ImaAds? = null
    /**
     * Videos seen since the last ad, counting the video that showed it; compared with the current
     * frequency entry.
     */
    private var videosAfterAdsCount = 0

    /**
     * False only after clear(), and then the next eligible video gets an ad at once; init sets it
     * true, so before the first clear() the first ad waits for a full frequency cycle.
     */
    private var isCounterStarted = false
    /**
     * Index into adsConfig.frequency, advanced cyclically after each ad triggered by the frequency
     * match.
     */
    private var frequencyIndex = 0

    /**
     * When true, isAdsRequired returns false, so only forced items can get ads.
     */
    private var mIgnoreDefAdsConfig = false

    /**
     * Assigning a new request disposes the previous one, so only the latest request can reach its
     * completion.
     */
    private var adsInfoDisposable: Disposable? by Delegates.observable(null as Disposable?) { _, oldValue, _ ->
        oldValue?.dispose()
    }

    /**
     * Replays the latest state to each new subscriber.
     */
    private val mAdsState: BehaviorSubject<AdsState> = BehaviorSubject.create()

    init {
        isCounterStarted = true
    }

    override fun onUiEvent(uiEvent: UIEvent) {
        when(uiEvent) {
            UIEvent.BACK_PRESSED,
            UIEvent.VIDEO_CHANGED,
            UIEvent.ACTIVITY_DESTROYED -> {
                // The pending request and running ad are stopped first; FORCE_STOPPED is then
                // followed at once by IDLE, so the replayed state for later subscribers is IDLE.
                forceStopImaAds()
                changeState(AdsState.FORCE_STOPPED)
                changeState(AdsState.IDLE)
            }
        }
    }

    fun changeState(adsState: AdsState) {
        mAdsState.onNext(adsState)
    }

    override fun onAdsStateChanged(): Observable<AdsState> {
        // Logging runs before distinctUntilChanged, so repeated states are logged but reach a
        // subscriber once; the filter applies per subscription.
        return mAdsState.doOnNext {
            DPLog.dt(LogTags.ADS_MANAGER, "onAdsStateChanged $it")
        }
                        .distinctUntilChanged()
    }

    override fun setBaseConfig(adsConfig: AdsConfig?) {
        this.adsConfig = adsConfig
    }

    override fun setVideosGroupAdsConfig(adsConfig: AdsConfig?, ignoreDefaultAdsConfig: Boolean) {
        this.mIgnoreDefAdsConfig = ignoreDefaultAdsConfig
        this.videosGroupAdsConfig = adsConfig

        // A new group config restarts frequency counting.
        clear()
    }

    private fun isAdsRequired(): Boolean {
        return !mIgnoreDefAdsConfig && ((adsConfig != null && adsConfig!!.isEnabled) ||
                (videosGroupAdsConfig != null && videosGroupAdsConfig!!.isEnabled))
    }

    private fun getActiveConfig(): AdsConfig? {
        // With the ignore flag set and no group config, no config is active; a disabled group
        // config falls back to an enabled base config.
        return if (videosGroupAdsConfig == null && mIgnoreDefAdsConfig) null
        else if (videosGroupAdsConfig != null && videosGroupAdsConfig!!.isEnabled) videosGroupAdsConfig
        else if (adsConfig != null && adsConfig!!.isEnabled) adsConfig
        else null
    }

    override fun onActivityPause() {
        imaAds?.pause()
    }

    override fun onActivityResume() {
        imaAds?.resume()
    }

    private fun forceStopImaAds() {

        adsInfoDisposable?.dispose()

        imaAds?.forceStop()
    }

    /**
     * Reset counters to zero.
     */
    fun clear() {
        DPLog.checkpoint(TAG)

        videosAfterAdsCount = 0
        isCounterStarted = false
        frequencyIndex = 0
    }

    override fun onVideoPrepared(video: VideoItem, videoGroup: ImaVideoGroup,
                                 playerConnector: IAdsPlayerConnector,
                                 container: ViewGroup,
                                 completion: (Boolean) -> Unit) {
        DPLog.dt(LogTags.ADS_MANAGER, "onVideoPrepared")
        // video must be an ImaVideoItem and playerConnector must also implement
        // IAdsSurfaceConnector, or the casts throw; no forced item is passed, so the frequency
        // counter decides.
        generateAdsInfo(video as ImaVideoItem, videoGroup, playerConnector as IAdsSurfaceConnector)
        {
            completion(initAdsInfo(it, playerConnector, container, audioManager))
        }
    }

    override fun onPlaylistAdsItem(imaVideoItem: ImaVideoItem, videoGroup: ImaVideoGroup,
                                   playerConnector: IAdsPlayerConnector,
                                   relatedView: View,
                                   imaAdsContainer: ViewGroup,
                                   completion: (Boolean) -> Unit) {
        DPLog.dt(LogTags.ADS_MANAGER, "onPlaylistAdsItem")

        // The surface size is read from the ad container whenever the presenter asks, and the
        // item's own ads entry is passed as the forced item.
        generateAdsInfo(imaVideoItem, videoGroup,
                        object : IAdsSurfaceConnector {
                                override fun getVideoPlayerWidth(): Int {
                                    return imaAdsContainer.width
                                }

                                override fun getVideoPlayerHeight(): Int {
                                    return imaAdsContainer.height
                                }
                        },
                        imaVideoItem.itemsAdsItem) {
            completion(initAdsInfo(it, playerConnector, imaAdsContainer, audioManager))
        }
    }

    /**
     * Returns true when no ImaAds has been created yet.
     */
    override fun onVideoCompleted() = imaAds?.onVideoCompleted() ?: true

    override fun generateAdsInfo(videoItem: ImaVideoItem, videoGroup: ImaVideoGroup,
                                 surfaceConnector: IAdsSurfaceConnector,
                                 forcedAdsItem: AdsItem?,
                                 completion: (AdsInfo?) -> Unit
    ) {
        DPLog.d(LogTags.ADS_MANAGER, "generateVideoAdsInfo")

        // A forced item skips isAdsRequired, the compatibility check and the counters, and its
        // result is marked as a playlist item.
        if (forcedAdsItem != null) {
            adsInfoDisposable = generateAdsInfo(getActiveConfig(), forcedAdsItem,
                                                videoItem, videoGroup, surfaceConnector)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    it.toNullable()?.apply {
                                        this.type = AdsInfo.Type.PlaylistItem
                                    }
                                    completion(it.toNullable())
                                }, {
                                    DPLog.e(it)
                                    completion(null)
                                })
            return
        }

        if (isAdsRequired() && videoItem.isAdsCompatible) {
            val adsConfig = getActiveConfig() ?: run {
                completion(null)
                return
            }

            DPLog.dt(TAG, "Current ads config: %s", getActiveConfig())
            // Example with frequency [3] after clear(): video 1 has count 0 but the counter is not
            // started, so an ad shows and the count becomes 1; videos 2 and 3 raise it to 2 and 3
            // without ads; video 4 matches 3, shows an ad and resets to 1. A null entry never
            // matches.
            val curFreq = adsConfig.frequency[frequencyIndex]

            val isNeedShowAds = curFreq != null && curFreq == videosAfterAdsCount
            // Same as !isCounterStarted || isNeedShowAds: true when the counter was not started or
            // the count reached the frequency.
            val isCounterStartedOrLimit = !(isCounterStarted && !isNeedShowAds)

            isCounterStarted = true

            if (isCounterStartedOrLimit)
                videosAfterAdsCount = 1
            else
                videosAfterAdsCount++

            if (isNeedShowAds) {
                // Wraps around, so the frequency list repeats as a cycle.
                frequencyIndex = (frequencyIndex + 1) % adsConfig.frequency.size
                DPLog.dt(TAG, "Frequency index changed: [%s]", frequencyIndex)
            }

            if (isCounterStartedOrLimit) {
                adsInfoDisposable = generateAdsInfo(adsConfig, adsConfig.source, videoItem, videoGroup, surfaceConnector)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ completion(it.toNullable()) }, {
                                            DPLog.e(it)
                                            completion(null)
                                        })
            }
            else {
                // The video still counted, but gets no ad.
                completion(null)
            }
        }
        else {
            DPLog.it(TAG, "Skipping ads for [%s]", videoItem.itemsTitle)
            completion(null)
        }
    }

    internal fun initAdsInfo(generatedAdsInfo: AdsInfo?,
                             playerConnector: IAdsPlayerConnector,
                             container: ViewGroup,
                             audioManager: AudioManager) : Boolean {
        return if (generatedAdsInfo != null) {
            if (imaAds == null) {
                // One ImaAds is created lazily and cleared before it is reused for each new ad.
                imaAds = ImaAds(this)
            } else {
                imaAds?.clear()
            }
            changeState(AdsState.LOADING)
            imaAds?.init(generatedAdsInfo, playerConnector, container, audioManager)
            true
        } else {
            // Without ad info, any earlier ad state in ImaAds is cleared, and false tells the
            // caller no ad will play.
            imaAds?.clear()
            false
        }
    }

    private fun generateAdsInfo(adsConfig: AdsConfig?,
                                src: AdsItem,
                                videoItem: ImaVideoItem,
                                videoGroup: ImaVideoGroup,
                                connector: IAdsSurfaceConnector): Single<Optional<AdsInfo>> {
        // A new presenter is built per request, and VMAP is checked before VAST; a source that is
        // neither yields None, which reaches completion as null.
        val presenter: AdsPresenter? = when {
            src.isVmap  -> VmapAdsPresenter (urlPlaceholdersProcessor, userIdProvider, privacyProvider)
            src.isVast  -> VastAdsPresenter (urlPlaceholdersProcessor, userIdProvider, privacyProvider)
            else        -> null
        }

        return presenter?.generateAdsInfo(adsConfig, src, videoItem, videoGroup, connector)
                ?: Single.just(None)
    }

    companion object {
        private val TAG = LogTags.ADS
    }
}
