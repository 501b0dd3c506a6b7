/*
 * Carries Gson-mapped video metadata and picks one thumbnail from either a proxy template or an
 * older size-keyed map.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

class VideoMetadata(
    @field:SerializedName("proxyThumbnail")
    private val innerThumbnail: String? = null,
    @field:SerializedName(value = "publishedDate")
    val creationDate: Date? = null,
    @field:SerializedName("playlist")
    val playlist: String? = null,
    @field:SerializedName(value = "thumbnails")
    private val oldThumbnails: HashMap<String, String>?
) : Serializable {

    /**
     * This is recomputed on every read. A non-null proxyThumbnail wins as Scalable, and the old
     * map is consulted only when it is null.
     */
    val thumbnail: Thumbnail?
        get() = innerThumbnail?.let { Thumbnail.Scalable(it) } ?: getOldThumb()

    /**
     * Tries the keys in LEVELS from "maxres" down to "default" and returns the first one present
     * as Fixed. Returns null when the map is null or has none of those keys.
     */
    private fun getOldThumb(): Thumbnail? {
        oldThumbnails?.let { thumbs ->
            LEVELS.forEach { key ->
                thumbs[key]?.let { return Thumbnail.Fixed(it) }
            }
        }
        return null
    }

    private companion object {
        @Deprecated("")
        val LEVELS = listOf("maxres", "standard", "high", "medium", "default")
    }
}
