package co.cytero.core.data.playback.ads

/**
 * The ads of one video for the ads loader: a VMAP tag to fetch, or a VMAP document built in the app
 * around a VAST tag.
 */
sealed class VmapAds {
    data class Url(val url: String) : VmapAds()
    data class Xml(val xml: String) : VmapAds()
}
