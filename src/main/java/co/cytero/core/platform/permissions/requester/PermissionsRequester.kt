/*
 * Contract for asking for permissions: request yields one result set, while requests publishes
 * each outgoing PermissionsRequest.
 */
package co.cytero.core.platform.permissions.requester

import co.cytero.core.platform.permissions.PermissionResult
import co.cytero.core.platform.permissions.requester.models.PermissionsRequest
import io.reactivex.Observable
import io.reactivex.Single

interface PermissionsRequester {

    fun request(permissions: Set<String>): Single<Set<PermissionResult>>

    val requests: Observable<PermissionsRequest>
}
