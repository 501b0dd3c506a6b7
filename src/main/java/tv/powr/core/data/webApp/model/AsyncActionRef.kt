/*
 * Serializable reference that pairs an asynchronous action's unique id with its AsyncActionType.
 */
package tv.powr.core.data.webApp.model

import kotlinx.serialization.Serializable

@Serializable
data class AsyncActionRef(
    val actionUid: String,
    val action: AsyncActionType
)
