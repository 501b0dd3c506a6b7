/*
 * Models one permission's request outcome as granted, denied or rationale-required, each carrying
 * its permission string.
 */
package co.cytero.core.platform.permissions

sealed class PermissionResult {
    abstract val permission: String

    data class Granted(override val permission: String) : PermissionResult()
    data class Denied(override val permission: String) : PermissionResult()
    data class RationaleRequired(override val permission: String) : PermissionResult()
}
