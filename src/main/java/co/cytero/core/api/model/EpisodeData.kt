package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "series" object of an episode: the episode id and the series it belongs to.
 */
class EpisodeData : Serializable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("seriesUid")
    var seriesUid: String? = null
}
