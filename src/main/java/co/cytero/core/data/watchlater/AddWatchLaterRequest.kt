/*
 * Body of a watch-later request, sent through Gson with the field named contentId.
 */
package co.cytero.core.data.watchlater

import com.google.gson.annotations.SerializedName

data class AddWatchLaterRequest(
    @SerializedName("contentId")
    val contentId: String
)
