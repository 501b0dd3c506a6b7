/*
 * Gson model of a login reply. Every field has a default, so absent keys give isSuccess false and
 * the others null.
 */
package co.cytero.core.data.network.entity.response

import co.cytero.core.api.model.User
import com.google.gson.annotations.SerializedName

data class LoginResponse (
        @SerializedName("success") val isSuccess : Boolean = false,
        @SerializedName("msg")     val message   : String?  = null,
        @SerializedName("user")    val user      : User?    = null,
        @SerializedName("code")    val code      : String?  = null
) {
    /**
     * Reply value that signals an expired password.
     */
    companion object {
        const val PASSWORD_EXPIRED = "pwdExpired"
    }
}
