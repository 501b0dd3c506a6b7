package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

/**
 * Channels listed by a directory asset. The list may hold nulls for entries that could not be read.
 */
class Directory {

    @SerializedName("channels")
    var channels: List<Channel?> = emptyList()
}
