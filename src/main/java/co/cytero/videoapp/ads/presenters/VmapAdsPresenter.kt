/*
 * Builds the ad info for a VMAP ad break from three asynchronous sources: the ad URL from the
 * inherited generateUrl, the user id and the privacy settings. Single.zip waits until all three
 * succeed. It then puts the user id and the privacy-derived placeholders into the raw URL. When no
 * URL was generated, the result is None.
 */
package co.cytero.videoapp.ads.presenters

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsItem
import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.ImaVideoItem
import co.cytero.videoapp.ads.IAdsSurfaceConnector
import com.powr.common.ads.UserIdProvider
import io.reactivex.Single
import tv.powr.core.data.playback.url.UrlPlaceholder
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.placeholders

class VmapAdsPresenter(
        private val urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
        private val userIdProvider: UserIdProvider,
        private val privacyProvider: PrivacyProvider
) : AdsPresenter() {

    override fun generateAdsInfo(
        adsConfig: AdsConfig?,
        adsItem: AdsItem,
        video: ImaVideoItem,
        videoGroup: ImaVideoGroup,
        surfaceConnector: IAdsSurfaceConnector
    ): Single<Optional<AdsInfo>> {
        // Single.zip fails as a whole if any one source fails, so a failing user id or privacy
        // lookup gives no ad info even when a URL exists.
        return Single.zip(
                generateUrl(adsConfig, adsItem, video, videoGroup, surfaceConnector),
                userIdProvider.provideId(),
                privacyProvider.providePrivacy(),
                { adsUrl, userId, privacy ->
                    if (adsUrl is Some) {
                        val rawUrl = adsUrl.value
                        // Map addition keeps the right-hand entry on a key clash, so a privacy
                        // placeholder with the UserId key would replace the user id.
                        val urlPlaceholders = mapOf(UrlPlaceholder.UserId to userId) + privacy.placeholders()
                        val processedUrl = urlPlaceholdersProcessor.process(rawUrl, urlPlaceholders)
                        Some(VmapAdsInfo(processedUrl))
                    } else {
                        None
                    }
                }
        )
    }
}
