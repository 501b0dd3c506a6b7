/*
 * A named list of playlist items parsed by Gson. It serves the VideoGroup and ImaVideoGroup
 * interfaces and carries no channel data.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Playlist(
    @SerializedName("name")
    val title: String,
    @SerializedName("thumbnail")
    private val mThumbnail: String?,
    @SerializedName("items")
    val playlistItems: Array<PlaylistItem>,

    @SerializedName("uid")
    val uid: String? = null
) : VideoGroup(), Serializable, ImaVideoGroup {

    /**
     * Uses the inherited id with !!, so reading baseId throws while id is null.
     */
    override val baseId: String
        get() = id!!

    override val name: String
        get() = title

    override val channelsCode: String?
        get() = null

    override val channelsTitle: String?
        get() = null

    /**
     * Wraps the raw URL as a Fixed thumbnail, or is null when there is none.
     */
    val thumbnail: Thumbnail?
        get() = mThumbnail?.let { Thumbnail.Fixed(it) }
}
