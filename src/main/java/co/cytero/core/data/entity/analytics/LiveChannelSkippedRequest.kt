/*
 * Holds the body of a skip analytics request for one live channel, with a fixed type.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveChannelSkippedRequest(
    @Json(name = "liveChannelId") val liveChannelId: String
) {
    @Json(name = "type") val type: String = "skip"
}
