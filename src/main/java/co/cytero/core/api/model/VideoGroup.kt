package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A set of videos played together: a Channel or a Playlist.
 */
abstract class VideoGroup : Serializable {

    /**
     * Stays null when the JSON has no "id" key.
     */
    @SerializedName("id")
    var id: String? = null

    /**
     * The id analytics and playback state use for the group.
     */
    abstract val baseId: String

    abstract val name: String
}
