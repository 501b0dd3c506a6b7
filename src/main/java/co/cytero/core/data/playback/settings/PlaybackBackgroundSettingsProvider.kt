/*
 * Keeps the user's background-playback switch in the default shared preferences, defaulting to
 * true, and mirrors it in a BehaviorSubject so subscribers get the current value at once and every
 * later change. The switch only counts when app settings enable the feature and the device is not
 * a TV. Setters write the preference first, then emit.
 */
package co.cytero.core.data.playback.settings

import android.content.SharedPreferences
import co.cytero.common.utils.Prefs
import co.cytero.core.api.model.util.DeviceUtils
import co.cytero.videoapp.util.AppSettings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface PlaybackBackgroundSettingsProvider {

    fun setBackgroundActive()
    fun setBackgroundInactive()

    val active: Observable<Boolean>
    val isEnable: Boolean
    val isActive: Boolean

    class Impl : PlaybackBackgroundSettingsProvider {

        private val pref: SharedPreferences = Prefs.defaultPrefs()
        /**
         * Seeded once at construction; later changes reach it only through the setters.
         */
        private val activeEmitter = BehaviorSubject.createDefault(pref.getBoolean(Prefs.Keys.BackgroundPlayback.key, true))

        /**
         * isEnable is read again on each emission, so a change in app settings alone emits
         * nothing.
         */
        override val active: Observable<Boolean> = activeEmitter.map { it && isEnable }

        override val isEnable: Boolean
            get() = AppSettings.isBackgroundPlaybackEnabled() && !DeviceUtils.isTV()

        override val isActive: Boolean
            get() = isEnable && pref.getBoolean(Prefs.Keys.BackgroundPlayback.key, true)

        override fun setBackgroundActive() {
            with(Prefs) { pref.edit { it.putBoolean(Prefs.Keys.BackgroundPlayback.key, true) } }
            activeEmitter.onNext(true)
        }

        override fun setBackgroundInactive() {
            with(Prefs) { pref.edit { it.putBoolean(Prefs.Keys.BackgroundPlayback.key, false) } }
            activeEmitter.onNext(false)
        }

    }
}
