/*
 * A permission set to ask for, tagged with the code its answer must carry.
 */
package co.cytero.core.platform.permissions.requester.models

data class PermissionsRequest(
        val id: Int,
        val permissions: Set<String>
)
