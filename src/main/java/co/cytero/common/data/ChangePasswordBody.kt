/*
 * Gson-mapped body carrying the current and new password for a change.
 */
package co.cytero.common.data

import com.google.gson.annotations.SerializedName

data class ChangePasswordBody(
    @SerializedName("currentPassword")
    val currentPassword: String,
    @SerializedName("newPassword")
    val newPassword: String
)
