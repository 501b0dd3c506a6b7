/*
 * Gson reads the JSON key approvalLink into a nullable string.
 */
package co.cytero.core.api.model.response

import com.google.gson.annotations.SerializedName

data class SubscribeResponse(
    @SerializedName("approvalLink")
    val approvalLink: String?
)
