package co.cytero.core.platform.permissions

import android.Manifest
import android.content.Context

import androidx.core.content.ContextCompat

interface PermissionGrantStateProvider {

    /**
     * Returns `true` if permission is granted, `false` otherwise.
     */
    fun isGranted(permission: String): Boolean

    /**
     * Only reads the current grant state; it never prompts the user.
     */
    class Impl(private val context: Context) : PermissionGrantStateProvider {

        /**
         * The SDK check comes first, so below API 23 every permission, notifications included,
         * reads as granted without ever calling checkSelfPermission.
         */
        override fun isGranted(permission: String): Boolean =
            when {
                // Below Android 6.0 (API_23), permissions are granted at install time
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M -> true
                // On Android 12.1 (API_32) and lower there is no 'POST_NOTIFICATIONS' runtime permission.
                // Notifications are controlled with the application (group) level. So, it can be assumed
                // as granted
                permission == Manifest.permission.POST_NOTIFICATIONS
                        && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU -> true
                else -> android.content.pm.PackageManager.PERMISSION_GRANTED ==
                        ContextCompat.checkSelfPermission(context, permission)
            }
    }
}
