package co.cytero.videoapp.remote.config.model

import com.google.gson.annotations.SerializedName

/**
 * A link the site adds to the menu or settings; type "in-app" opens it inside the app, any other in
 * the browser.
 */
data class CustomLink(
    @SerializedName("title")
    val title: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("type")
    val type: String?
)
