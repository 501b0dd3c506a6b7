/*
 * Gson-mapped response telling whether a password change succeeded.
 */
package co.cytero.common.data

import com.google.gson.annotations.SerializedName

data class ChangePasswordResponse(
    @SerializedName("success")
    val success: Boolean
)
