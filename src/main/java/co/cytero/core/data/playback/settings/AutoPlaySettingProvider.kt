package co.cytero.core.data.playback.settings

import android.content.SharedPreferences
import co.cytero.common.utils.Prefs

/**
 * Whether the next video of a queue starts when one ends. On until the user turns it off.
 */
interface AutoPlaySettingProvider {

    fun isActive(): Boolean
    fun setAutoPlayActive(isActive: Boolean)

    class Impl : AutoPlaySettingProvider {

        private val pref: SharedPreferences = Prefs.defaultPrefs()

        override fun isActive(): Boolean = pref.getBoolean(Prefs.Keys.AutoPlay.key, true)

        override fun setAutoPlayActive(isActive: Boolean) {
            with(Prefs) { pref.edit { it.putBoolean(Prefs.Keys.AutoPlay.key, isActive) } }
        }
    }
}
