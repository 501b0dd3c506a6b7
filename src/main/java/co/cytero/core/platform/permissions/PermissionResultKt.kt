/*
 * Adds boolean checks for each PermissionResult case, so callers avoid writing type checks.
 */
@file:JvmName("PermissionResultKt")

package co.cytero.core.platform.permissions

fun PermissionResult.isGranted() = this is PermissionResult.Granted

fun PermissionResult.isDenied() = this is PermissionResult.Denied

fun PermissionResult.isRationaleRequired() = this is PermissionResult.RationaleRequired
