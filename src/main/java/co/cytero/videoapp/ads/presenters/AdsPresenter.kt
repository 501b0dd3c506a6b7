/*
 * Serves as the base for presenters that turn an ads configuration, an ads item and a video into
 * ad info for IMA. Subclasses implement generateAdsInfo, and generateUrl supplies them with the ad
 * tag URL. It picks a builder by the item's source, builds the URL, and fills video, group and
 * surface placeholders through AdsUtil.
 */
package co.cytero.videoapp.ads.presenters

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsItem
import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.ImaVideoItem
import co.cytero.videoapp.ads.IAdsSurfaceConnector
import co.cytero.videoapp.ads.url.AdsUrlBuilderFactory
import co.cytero.videoapp.util.AdsUtil
import io.reactivex.Single
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

abstract class AdsPresenter {

    abstract fun generateAdsInfo(adsConfig: AdsConfig?,
                                 adsItem: AdsItem,
                                 video: ImaVideoItem,
                                 videoGroup: ImaVideoGroup,
                                 surfaceConnector: IAdsSurfaceConnector): Single<Optional<AdsInfo>>

    /**
     * Emits None, instead of an error, when no builder matches the source or the builder returns
     * null. Errors raised inside the builder's Single still pass through unchanged.
     */
    protected fun generateUrl(adsConfig: AdsConfig?,
                              adsSource: AdsItem,
                              videoItem: ImaVideoItem,
                              videoGroup: ImaVideoGroup,
                              surfaceConnector: IAdsSurfaceConnector): Single<Optional<String>> =
            AdsUrlBuilderFactory.adsURLBuilder(adsSource.source)?.buildURL(adsConfig,
                    adsSource,
                    videoItem.itemAdsConfig)?.map {
                Some(AdsUtil.replacePlaceHolders(it, videoItem, surfaceConnector, videoGroup))
            } ?: Single.just(None)
}
