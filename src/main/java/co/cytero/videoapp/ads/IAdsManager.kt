/*
 * Contract the player screen uses to drive ads. It covers config setters, activity and UI
 * lifecycle callbacks, a stream of AdsState, and prepare entry points that report back through
 * completion callbacks. The prepare methods answer whether an ad will play, while generateAdsInfo
 * answers with the ad description or null.
 */
package co.cytero.videoapp.ads

import android.view.View
import android.view.ViewGroup
import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsItem
import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.ImaVideoItem
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.ads.presenters.AdsInfo
import io.reactivex.Observable

interface IAdsManager {
    fun onAdsStateChanged(): Observable<AdsState>

    fun setBaseConfig(adsConfig: AdsConfig?)

    fun setVideosGroupAdsConfig(adsConfig: AdsConfig?, ignoreDefaultAdsConfig: Boolean)

    fun onActivityPause()

    fun onActivityResume()

    fun onUiEvent(uiEvent: UIEvent)

    fun onVideoPrepared(video: VideoItem, videoGroup:ImaVideoGroup,
                        playerConnector: IAdsPlayerConnector,
                        container: ViewGroup,
                        completion: (Boolean) -> Unit)

    fun onPlaylistAdsItem(imaVideoItem: ImaVideoItem, videoGroup: ImaVideoGroup,
                          playerConnector: IAdsPlayerConnector,
                          relatedView: View,
                          imaAdsContainer: ViewGroup,
                          completion: (Boolean) -> Unit)

    fun onVideoCompleted(): Boolean

    /**
     * With the default null forcedAdsItem, AdsManager applies its frequency counter instead of
     * forcing an item.
     */
    fun generateAdsInfo(videoItem: ImaVideoItem, videoGroup: ImaVideoGroup,
                        surfaceConnector: IAdsSurfaceConnector,
                        forcedAdsItem: AdsItem? = null,
                        completion: (AdsInfo?) -> Unit)
}
