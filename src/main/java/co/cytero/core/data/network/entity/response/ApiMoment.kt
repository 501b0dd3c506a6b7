/*
 * Moshi model for a moment: JSON "_id" becomes id and "tag" becomes text.
 */
package co.cytero.core.data.network.entity.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMoment(
    @Json(name = "_id") val id: String,
    @Json(name = "tag") val text: String
)
