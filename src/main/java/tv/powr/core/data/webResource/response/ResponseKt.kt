/*
 * Turns a Result into a Response; a failure with a null message becomes an empty error message.
 */
package tv.powr.core.data.webResource.response

import kotlin.Result

inline fun <T : Any> Result<T>.toResponse(): Response<T> = fold(Response.Companion::Success) { Response.Error(it.message.orEmpty()) }
