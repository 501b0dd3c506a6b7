/*
 * Gson model of a login-code check reply. Every field has a default, so absent keys give success
 * false and the others null.
 */
package co.cytero.core.data.network.entity.response

import co.cytero.core.api.model.User
import com.google.gson.annotations.SerializedName

data class CheckLoginCodeEnteredResponse (
        @SerializedName("success")  val success : Boolean = false,
        @SerializedName("deviceId") val deviceId : String? = null,
        @SerializedName("user")     val user     : User?   = null
)
