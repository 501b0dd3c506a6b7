/*
 * Describes a banner: its ad unit ID, an optional view ID, and a size chosen from two presets or a
 * custom width and height.
 */
package tv.powr.banner.api

class BannerParams(
    val adViewId: Int? = null,
    val adUnitId: String,
    val size: Size
) {
    constructor(adUnitId: String, size: Size) : this(
        adViewId = null,
        adUnitId = adUnitId,
        size = size
    )

    sealed class Size {
        object Banner : Size()
        object FullBanner : Size()
        data class Custom(val width: Int, val height: Int) : Size()
    }
}
