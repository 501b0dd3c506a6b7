package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Series details shown with an episode.
 */
class SeriesData : Serializable {

    @SerializedName("title")
    var title: String? = null
}
