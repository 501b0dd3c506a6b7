/*
 * Outcome of one request; id must equal the originating request's code.
 */
package co.cytero.core.platform.permissions.requester.models

import co.cytero.core.platform.permissions.PermissionResult

data class PermissionsRequestResult(
        val id: Int,
        val permissions: Set<PermissionResult>
)
