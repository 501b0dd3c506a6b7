/*
 * Receives the answer to an earlier PermissionsRequest, matched by id.
 */
package co.cytero.core.platform.permissions.requester

import co.cytero.core.platform.permissions.requester.models.PermissionsRequestResult

interface PermissionsResultConsumer {

    fun consume(result: PermissionsRequestResult)
}
