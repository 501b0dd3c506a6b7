package co.cytero.core.api.model.response

import co.cytero.core.api.model.VideoItem

/**
 * Series search results, built by SearchSeriesDeserializer. total counts all hits, items only the
 * ones read.
 */
data class SearchSeriesResponse(
    val total: Int,
    val items: List<VideoItem>
)
