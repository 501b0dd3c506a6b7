/*
 * Request body for a video share event: contentId may be null or absent, and the other three
 * fields are required.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoShareRequest(
  @Json(name = "channelId")
  val channelId: String,
  @Json(name = "contentId")
  val contentId: String?,
  @Json(name = "type")
  val type: String,
  @Json(name = "videoUid")
  val videoUid: String
)
