/*
 * Body of a watched analytics request: a live channel id and its watch duration.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveChannelWatchedRequest(
    @Json(name = "liveChannelId") val liveChannelId: String,
    @Json(name = "duration") val duration: Long
)
