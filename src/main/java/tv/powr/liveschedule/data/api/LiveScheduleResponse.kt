package tv.powr.liveschedule.data.api

import co.cytero.core.api.model.VideoItem
import com.google.gson.annotations.SerializedName

/**
 * One day of the schedule; date is an ISO day ("2024-05-31").
 */
data class LiveScheduleResponse(
    @SerializedName("date") val date: String,
    @SerializedName("events") val events: List<VideoItem>?
)
