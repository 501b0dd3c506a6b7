/*
 * Serializable record that ties an async action's id and type to its result, which is kept as
 * untyped JSON.
 */
package tv.powr.core.data.webApp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AsyncActionResult(
    val actionUid: String,
    val action: AsyncActionType,
    val result: JsonElement
)
