package tv.powr.mute.api

import com.google.gson.annotations.SerializedName

/**
 * A muted chat user as the mute routes return it.
 */
data class User(
    @SerializedName("id") val id: String,
    @SerializedName("username") val username: String?
)
