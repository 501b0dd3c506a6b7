package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

/**
 * Error body the server sends with a failed request.
 */
class CyteroError {

    @SerializedName("code")
    var code: Int? = null
}
