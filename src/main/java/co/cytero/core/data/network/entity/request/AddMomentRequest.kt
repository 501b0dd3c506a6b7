/*
 * JSON body for adding a moment, with Kotlin names mapped to timemarker and tag.
 */
package co.cytero.core.data.network.entity.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddMomentRequest(
    @Json(name = "timemarker") val timestamp: Long,
    @Json(name = "tag") val text: String
)
