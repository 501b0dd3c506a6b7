/*
 * Carries the anonymous id, sent under the JSON key anonId, for login.
 */
package co.cytero.core.api.model.request

import com.google.gson.annotations.SerializedName

data class AnonymousLoginRequest(
    @SerializedName("anonId")
    val anonymousId: String
)
