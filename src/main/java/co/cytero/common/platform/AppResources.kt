package co.cytero.common.platform

import android.content.Context

/**
 * Looks up the app's resources by name.
 */
interface AppResources {

    /**
     * The id of the raw resource with this name, 0 when there is none.
     */
    fun getRawId(name: String): Int

    class Impl(private val context: Context) : AppResources {
        override fun getRawId(name: String): Int =
            context.resources.getIdentifier(name, "raw", context.packageName)
    }
}
