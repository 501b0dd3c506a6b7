package co.cytero.core.api.model

import co.cytero.core.api.model.response.IVideosResponse
import com.google.gson.annotations.SerializedName

/**
 * One page of a channel's series. Each series is read into a SeriesVideoItem by
 * SeriesVideoItemDeserializer.
 */
class SeriesItems : IVideosResponse<SeriesVideoItem> {

    @SerializedName("items")
    var items: List<SeriesVideoItem>? = null

    /**
     * A missing value counts as no more pages.
     */
    @SerializedName("hasMore")
    var hasMore: Boolean? = null

    override fun receivedItems(): List<SeriesVideoItem>? = items

    override fun hasMore(): Boolean = hasMore == true
}
