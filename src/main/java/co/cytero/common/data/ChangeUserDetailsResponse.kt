/*
 * Gson-mapped response telling whether a user details change succeeded.
 */
package co.cytero.common.data

import com.google.gson.annotations.SerializedName

data class ChangeUserDetailsResponse(
    @SerializedName("success")
    val success: Boolean
)
