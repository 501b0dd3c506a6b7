package co.cytero.core.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Watch progress to save, in seconds.
 */
data class ProgressInfoRequest(
    @SerializedName("progress")
    val progress: Long
)
