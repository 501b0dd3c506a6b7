package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

/**
 * Moments posted at one time marker of a video, as the moments route returns them.
 */
class RawMomentsList {

    /**
     * Seconds from the start of the video.
     */
    @SerializedName("timemarker")
    var timeMarker: Long = 0

    @SerializedName("moments")
    var moments: List<Moment>? = null

    class Moment {
        @SerializedName("_id")
        var id: String? = null

        @SerializedName("tag")
        var tag: String? = null
    }
}
