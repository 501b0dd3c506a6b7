/*
 * Gson-mapped wrapper for one watch-later entry holding its required video.
 */
package co.cytero.core.data.network.entity.response

import co.cytero.core.api.model.VideoItem
import com.google.gson.annotations.SerializedName

data class WatchLaterItem(
    @SerializedName("video")
    val video: VideoItem
)
