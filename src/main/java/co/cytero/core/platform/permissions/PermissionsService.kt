package co.cytero.core.platform.permissions

import io.reactivex.Single

/**
 * Permissions are passed as sets, so a duplicate is checked or requested once.
 */
interface PermissionsService {

    /**
     * Returns `true` if all [permissions] are granted, `false` otherwise.
     */
    fun isGranted(permissions: Set<String>): Boolean

    /**
     * Requests [permissions] granting.
     */
    fun request(permissions: Set<String>): Single<Set<PermissionResult>>
}
