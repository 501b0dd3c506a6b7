package co.cytero.videoapp.util

import co.cytero.core.api.model.ImaVideoGroup
import co.cytero.core.api.model.ImaVideoItem
import co.cytero.core.api.model.util.URLUtils
import co.cytero.videoapp.ads.IAdsSurfaceConnector
import tv.powr.core.data.playback.url.UrlPlaceholder

object AdsUtil {

    /**
     * Fills the placeholders an ad tag takes from the video, its channel and the player's size.
     * Text values are encoded, as they go into the tag's query. The device, app, user and privacy
     * placeholders are left for the placeholders processor.
     */
    @JvmStatic
    fun replacePlaceHolders(
        url: String,
        videoItem: ImaVideoItem,
        surfaceConnector: IAdsSurfaceConnector,
        videoGroup: ImaVideoGroup
    ): String {
        val values = mapOf(
            UrlPlaceholder.VideoUid to videoItem.itemsUid,
            UrlPlaceholder.VideoTitle to videoItem.itemsTitle,
            UrlPlaceholder.VideoDescription to videoItem.itemsDescription,
            UrlPlaceholder.VideoDuration to videoItem.itemsDuration.toString(),
            UrlPlaceholder.VideoCategory to videoItem.categoryName,
            UrlPlaceholder.VideoExternalId to videoItem.sourceUid,
            UrlPlaceholder.IabCategory to videoItem.adsIabCategory,
            UrlPlaceholder.ChannelId to videoGroup.channelsCode,
            UrlPlaceholder.ChannelIdLowerCased to videoGroup.channelsCode?.lowercase(),
            UrlPlaceholder.ChannelName to videoGroup.channelsTitle,
            UrlPlaceholder.PlayerWidth to surfaceConnector.getVideoPlayerWidth().toString(),
            UrlPlaceholder.PlayerHeight to surfaceConnector.getVideoPlayerHeight().toString(),
        )
        var result = url
        for ((placeholder, value) in values) {
            result = result.replace(placeholder.value, URLUtils.encodeURLParameterValue(value))
        }
        return result
    }
}
