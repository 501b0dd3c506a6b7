/*
 * Moshi-mapped response pairing a moments list with the JSON key "timemarker", exposed here as
 * timestamp.
 */
package co.cytero.core.data.network.entity.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeSplitMoments(
    @Json(name = "moments")
    val moments: List<ApiMoment>,
    @Json(name = "timemarker")
    val timestamp: Long
)
