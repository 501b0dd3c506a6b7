/*
 * Gson model of permission flags, read from the JSON keys named in the annotations.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

data class Permissions(
    @SerializedName("watchList")
    val watchLaterEnabled: Boolean? = null,

    @SerializedName("hideComments")
    val hideComments: Boolean? = null,

    @SerializedName("disableContentSharing")
    val disableContentSharing: Boolean = false,
    @SerializedName("downloadOnApp")
    val downloadOnApp: Boolean = false,
)

/**
 * Inverts disableContentSharing, so sharing counts as enabled when that flag is false or absent.
 */
fun Permissions.isContentSharingEnabled(): Boolean {
    return !disableContentSharing
}
