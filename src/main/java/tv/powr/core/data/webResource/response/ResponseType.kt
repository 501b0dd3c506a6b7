/*
 * Marks a Response as success or error, serialized as lowercase "success" and "error".
 */
package tv.powr.core.data.webResource.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ResponseType {
    @SerialName("success")
    Success,

    @SerialName("error")
    Error
}
