package co.cytero.videoapp.remote.config.model

import com.google.gson.annotations.SerializedName

/**
 * {"links": [CustomLink]}; a missing list reads as empty.
 */
class RemoteCustomLinks(
    @SerializedName("links")
    private val links: List<CustomLink>?
) {
    val customLinks: List<CustomLink>
        get() = links.orEmpty()
}
