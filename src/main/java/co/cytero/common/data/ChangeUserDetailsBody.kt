/*
 * Gson-mapped body of user details; names and birth date may be null, gender may not.
 */
package co.cytero.common.data

import com.google.gson.annotations.SerializedName

data class ChangeUserDetailsBody(
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("dob")
    val dateOfBirth: Int?
)
