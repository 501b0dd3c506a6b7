/*
 * Gson model for a chat ban status; until is null when bannedUntilTimestamp is absent or null.
 */
package co.cytero.core.data.network.entity.response

import com.google.gson.annotations.SerializedName

data class ChatIsBannedResponse(
    @SerializedName("isBanned")
    val isBanned: Boolean,
    @SerializedName("bannedUntilTimestamp")
    val until: Long?
)
