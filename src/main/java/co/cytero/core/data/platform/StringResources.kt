package co.cytero.core.data.platform

import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

/**
 * String lookups for code that holds no Context. Reads go to the app's resources on each call, so
 * a locale change is seen by the next lookup.
 */
interface StringResources {

    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String

    fun getStrings(@ArrayRes id: Int): List<String>

    class Impl(private val context: Context) : StringResources {

        override fun getString(id: Int, vararg formatArgs: Any?): String =
            if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

        override fun getStrings(id: Int): List<String> =
            context.resources.getStringArray(id).toList()
    }
}
