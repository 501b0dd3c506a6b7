package co.cytero.core.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * Same body as SignupRequest, sent to the log-in route.
 */
data class LoginRequest(

    @SerializedName("email")
    private val email: String,

    @SerializedName("password")
    private val password: String
)
