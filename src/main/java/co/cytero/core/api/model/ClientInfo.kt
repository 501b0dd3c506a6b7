package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

/**
 * What the server sees of this client. An instance made with the no-argument constructor has no
 * values.
 */
class ClientInfo {

    @SerializedName("ip")
    var ip: String? = null
}
