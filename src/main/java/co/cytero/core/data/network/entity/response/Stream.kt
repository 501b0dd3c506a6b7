/*
 * Gson-mapped stream response with a required url, and a session url and extra parameter strings
 * that may be null.
 */
package co.cytero.core.data.network.entity.response

import com.google.gson.annotations.SerializedName

data class Stream(
    @SerializedName("url")
    val url: String,
    @SerializedName("sessionUrl")
    val sessionUrl: String?,
    @SerializedName("extraParameters")
    val extraParameters: List<String>?
)
