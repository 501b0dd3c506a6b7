package co.cytero.videoapp.ads.presenters

/**
 * The ads to request for one video. [type] tells the video's own ads from a playlist's ad item.
 */
abstract class AdsInfo {

    var type: Type = Type.Video

    enum class Type {
        Video,
        PlaylistItem
    }
}

/**
 * A VMAP document built in the app around a VAST tag.
 */
class VastAdsInfo(val xml: String) : AdsInfo()

/**
 * A VMAP tag to fetch.
 */
class VmapAdsInfo(val url: String) : AdsInfo()
