/*
 * Produces VMAP XML in which every ad break points at one VAST tag URL. generateAdsInfo zips three
 * Singles: the tag URL from generateUrl, the user id and the privacy settings. The zip waits for
 * all three, and an error from any of them fails the result. When a URL is present, the user id
 * and privacy placeholders are filled in and buildXml emits one linear break per offset, wrapped
 * as VastAdsInfo. When there is no URL, the result is None.
 */
package co.cytero.videoapp.ads.presenters

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsItem
import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.ImaVideoItem
import co.cytero.videoapp.ads.IAdsSurfaceConnector
import com.powr.common.ads.UserIdProvider
import io.reactivex.Single
import io.reactivex.functions.Function3
import java.util.Locale
import java.util.concurrent.TimeUnit
import tv.powr.core.data.playback.url.UrlPlaceholder
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.PrivacySettings
import tv.powr.privacy.placeholders

/**
 * Generates VMAP XML with ad breaks pointing to the VAST ad tag URL.
 */
class VastAdsPresenter(

        private val urlPlaceholdersProcessor: UrlPlaceholdersProcessor,

        private val userIdProvider: UserIdProvider,

        private val privacyProvider: PrivacyProvider

) : AdsPresenter() {

    override fun generateAdsInfo(adsConfig: AdsConfig?,
                                 adsItem: AdsItem,
                                 video: ImaVideoItem,
                                 videoGroup: ImaVideoGroup,
                                 surfaceConnector: IAdsSurfaceConnector): Single<Optional<AdsInfo>> =
            Single.zip(
                    generateUrl(adsConfig, adsItem, video, videoGroup, surfaceConnector),

                    userIdProvider.provideId(),

                    privacyProvider.providePrivacy(),

                    Function3 { adsUrl: Optional<String>, userId: String, privacy: PrivacySettings ->
                        when (adsUrl) {
                            is Some -> {
                                // Map addition keeps the right-hand entries on a key clash, so a
                                // privacy placeholder with the same key as the user id one wins.
                                val placeholders = mapOf(UrlPlaceholder.UserId to userId) + privacy.placeholders()
                                Some(VastAdsInfo(
                                        buildXml(
                                                adsConfig,
                                                urlPlaceholdersProcessor.process(adsUrl.value, placeholders),
                                                video)))
                            }
                            else -> None
                        }
                    }
            )

    /**
     * Without an adsConfig, only a single "start" break is written. Otherwise the video's own
     * override offsets are used when they are non-empty, and the config offsets when they are not.
     */
    private fun buildXml(adsConfig: AdsConfig?, url: String, video: ImaVideoItem): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">")
        if (adsConfig != null) {

            val overrideOffsets = video.itemAdsConfig?.adsOverride?.offsets
            val offsets = if (overrideOffsets.isNullOrEmpty()) adsConfig.offsets else overrideOffsets

            offsets.forEach {
                // Offsets below one second become a "start" break, so 0.5 gives "start".
                val offsetRepresentation = if (it < 1f) {
                    "start"
                } else {
                    // The fraction is dropped before formatting. For example, 3725.9 becomes 3725
                    // seconds, which gives hours 1, minutes 125 / 60 = 2 and seconds 5, so the
                    // offset is "01:02:05.000".
                    val seconds = it.toLong()
                    val hours = TimeUnit.SECONDS.toHours(seconds)
                    val minutes = (seconds % 3600) / 60
                    val secondsLeft = seconds % 60
                    // return@forEach leaves the lambda only for this offset after appending it, so
                    // the append below runs only for "start" breaks.
                    return@forEach appendOffset(stringBuilder, String.format(Locale.US, "%02d:%02d:%02d.000", hours, minutes, secondsLeft), url)
                }

                appendOffset(stringBuilder, offsetRepresentation, url)
            }
        } else {
            appendOffset(stringBuilder, "start", url)
        }
        stringBuilder.append("</vmap:VMAP>")
        return stringBuilder.toString()
    }

    /**
     * Each break is linear and holds one vast3 ad tag. The URL sits in CDATA, so characters such
     * as & need no XML escaping.
     */
    private fun appendOffset(stringBuilder: StringBuilder, offsetRepresentation: String, url: String) {
        stringBuilder.append("<vmap:AdBreak timeOffset=\"$offsetRepresentation\" breakType=\"linear\">")
        stringBuilder.append("<vmap:AdSource allowMultipleAds=\"false\" followRedirects=\"true\"><vmap:AdTagURI templateType=\"vast3\">")
        stringBuilder.append("<![CDATA[")
        stringBuilder.append(url)
        stringBuilder.append("]]>")
        stringBuilder.append("</vmap:AdTagURI></vmap:AdSource>")
        stringBuilder.append("</vmap:AdBreak>")
    }
}
