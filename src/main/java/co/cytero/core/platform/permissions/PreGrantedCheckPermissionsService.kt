/*
 * Answers grant checks from the grant-state provider and calls the requester only when some
 * permission is missing. If all are already granted, request builds Granted results locally
 * without prompting.
 */
package co.cytero.core.platform.permissions

import co.cytero.core.platform.permissions.requester.PermissionsRequester

import io.reactivex.Single

class PreGrantedCheckPermissionsService(
    private val permissionGrantStateProvider: PermissionGrantStateProvider,
    private val permissionsRequester: PermissionsRequester
) : PermissionsService {

    override fun isGranted(permissions: Set<String>): Boolean =
        permissions.all(permissionGrantStateProvider::isGranted)

    override fun request(permissions: Set<String>): Single<Set<PermissionResult>> =
        when {
            // An empty set counts as granted, so it yields an empty result set.
            isGranted(permissions) ->
                Single.fromCallable { permissions.map(PermissionResult::Granted).toSet() }
            // else -- isNotGranted
            else -> permissionsRequester.request(permissions)
        }
}
