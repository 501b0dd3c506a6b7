package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's library. Either field stays null when its key is missing.
 */
data class MyLibraryPage(
    @SerializedName("items")
    val items: List<VideoItem>? = null,
    @SerializedName("hasMore")
    val hasMore: Boolean? = null
)
