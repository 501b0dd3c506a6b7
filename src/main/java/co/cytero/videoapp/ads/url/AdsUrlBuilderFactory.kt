/*
 * Maps an ads provider name to a URL builder for that provider, and returns null for any name
 * outside the five it knows.
 */
package co.cytero.videoapp.ads.url

import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

interface AdsUrlBuilderFactory {

    fun create(source: String): AdsURLBuilder?

    companion object {
        @JvmStatic
        @Deprecated(
            message = "Inject interface directly into constructor. Exists only for backport.",
            replaceWith = ReplaceWith("AdsUrlBuilderFactory#create")
        )
        fun adsURLBuilder(adsProvider: String): AdsURLBuilder? {
            // Matching is exact and case-sensitive, so "DoubleClick" falls through to null, and
            // each call creates a new builder instance.
            return when (adsProvider) {
                "doubleclick" -> DoubleclickAdsURLBuilder()
                "springserve" -> SpringServeAdsUrlBuilder()
                "freewheel" -> FreewheelAdsURLBuilder()
                "ast" -> AdStackAdsURLBuilder()
                "spotx" -> SpotXAdsURLBuilder()
                else -> null
            }
        }
    }

    /**
     * Delegates to the deprecated companion function, so both entry points share one provider
     * table.
     */
    class Impl: AdsUrlBuilderFactory {

        @Suppress("DEPRECATION")
        override fun create(source: String) = adsURLBuilder(source)
    }
}
