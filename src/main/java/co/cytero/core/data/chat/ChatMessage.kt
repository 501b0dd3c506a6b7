/*
 * Builds a ChatMessage from a chat message JSON object and an optional metadata element. It
 * returns null when the message is not an object, or when its username or value is not a JSON
 * primitive; a missing powrUserId becomes an empty string.
 */
package co.cytero.core.data.chat

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

data class ChatMessage(
    val userId: String,
    val username: String,
    val value: String,
    val metadata: Metadata?
) {

    data class Metadata(
        val isVerified: Boolean = false
    )

    companion object {

        fun map(
            message: JsonElement,
            metadata: JsonElement?
        ): ChatMessage? = if (message !is JsonObject) {
            null
        } else {
            val username = message["username"]
            val powrUserId = message["powrUserId"]
            val value = message["value"]
            // Only username and value are type-checked, so a missing or non-primitive one of
            // either drops the whole message.
            if (username !is JsonPrimitive || value !is JsonPrimitive) {
                null
            } else {
                ChatMessage(
                    powrUserId?.asString ?: "",
                    username.asString,
                    value.asString,
                    mapMetadata(metadata)
                )
            }
        }

        private fun mapMetadata(metadata: JsonElement?): Metadata? = if (metadata !is JsonObject) {
            null
        } else {
            val verified = metadata["verified"]

            // An absent verified key makes the safe call yield null, which compares unequal to
            // true and so gives false.
            Metadata(verified?.asBoolean == true)
        }
    }
}
