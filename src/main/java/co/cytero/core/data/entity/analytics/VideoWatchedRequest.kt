/*
 * Request body for a watched-video event: duration and videoUid are required, channelId is
 * nullable with no default, and both content progress fields default to null.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoWatchedRequest(
  @Json(name = "duration")
  val duration: Long,
  @Json(name = "videoUid")
  val videoUid: String,
  @Json(name = "channelId")
  val channelId: String?,
  @Json(name = "contentProgress")
  val contentProgress: Long? = null,
  @Json(name = "contentDuration")
  val contentDuration: Long? = null
)
