/*
 * Holds the signup email and password, which are private, so callers cannot read them back.
 */
package co.cytero.core.api.model.request

import com.google.gson.annotations.SerializedName

data class SignupRequest(

    @SerializedName("email")
    private val email: String,

    @SerializedName("password")
    private val password: String
)
