/*
 * Adds vararg and single-permission shortcuts that wrap their arguments into a set before calling
 * PermissionsService.
 */
@file:JvmName("Permissions")

package co.cytero.core.platform.permissions

import io.reactivex.Single

fun PermissionsService.isGranted(vararg permission: String): Boolean =
    this.isGranted(setOf(*permission))

fun PermissionsService.request(vararg permissions: String): Single<Set<PermissionResult>> =
    request(setOf(*permissions))

fun PermissionsService.request(permission: String): Single<PermissionResult> =
    request(setOf(permission))
        .map {
            // A single request must yield exactly one result; any other count fails the Single
            // with IllegalArgumentException.
            require(it.size == 1) {
                "There are more results received than requested. " +
                        "Requested=$permission, " +
                        "received=$it."
            }
            it.first()
        }
