/*
 * Holds either a successful result with its data or an error with its message, tagged by a
 * serializable type.
 */
package tv.powr.core.data.webResource.response

import kotlinx.serialization.Serializable

@Serializable
class Response<out T : Any> private constructor(
    val type: ResponseType,
    val data: T?,
    val errorMessage: String?
) {
    /**
     * The primary constructor is private, so these two are the only ways to build one, and the
     * type always matches the field that is set.
     */
    constructor(data: T) : this(ResponseType.Success, data, null)
    constructor(errorMessage: String) : this(ResponseType.Error, null, errorMessage)

    companion object {
        fun <T : Any> Success(data: T): Response<T> = Response(data)
        fun <T : Any> Error(errorMessage: String): Response<T> = Response(errorMessage)
    }
}
