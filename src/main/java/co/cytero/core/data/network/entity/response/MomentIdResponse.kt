package co.cytero.core.data.network.entity.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Id of a moment the server has just stored; read by MomentIdResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class MomentIdResponse(
    @Json(name = "_id") val id: String
)
