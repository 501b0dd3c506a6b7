package co.cytero.common.data

import com.google.gson.annotations.SerializedName

/**
 * Gson body; the current password confirms the change.
 */
data class ChangeEmailBody(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String
)
