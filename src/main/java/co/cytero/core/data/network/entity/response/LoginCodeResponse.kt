/*
 * Gson model holding a login code, which is null when the reply has none.
 */
package co.cytero.core.data.network.entity.response

import com.google.gson.annotations.SerializedName

data class LoginCodeResponse (
        @SerializedName("code") val code : String? = null
)
