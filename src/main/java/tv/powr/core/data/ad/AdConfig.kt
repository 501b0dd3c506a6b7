/*
 * Carries the limit-ad-tracking flag and the identifier chosen for ads.
 */
package tv.powr.core.data.ad

data class AdConfig(
    val isLatEnabled: Boolean,
    val adIdentifier: String
)
