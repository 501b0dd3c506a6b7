package co.cytero.core.api.model

import co.cytero.core.api.model.response.IVideosResponse
import com.google.gson.annotations.SerializedName

/**
 * One page of a channel's videos, movies or live events.
 */
class VideoItems : IVideosResponse<VideoItem> {

    @SerializedName("items")
    var items: List<VideoItem>? = null

    /**
     * A missing value counts as no more pages.
     */
    @SerializedName("hasMore")
    var hasMore: Boolean? = null

    override fun receivedItems(): List<VideoItem>? = items

    override fun hasMore(): Boolean = hasMore == true
}
