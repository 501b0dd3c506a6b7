/*
 * Gson request body carrying username, powrUserId, value and a fixed type of "message"; metadata
 * is transient and never serialized.
 */
package co.cytero.core.data.chat

import com.google.gson.annotations.SerializedName

data class ChatMessageRequest(
    @SerializedName("username") private val username: String,
    @SerializedName("powrUserId") private val userId: String,
    @SerializedName("value") private val message: String,

    @Transient
    val metadata: Metadata
) {

    @SerializedName("type") private val type = "message"

    data class Metadata(
        @SerializedName("verified") val isVerified: Boolean = false
    )
}
