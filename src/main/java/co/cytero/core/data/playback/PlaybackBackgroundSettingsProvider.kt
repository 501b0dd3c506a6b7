/*
 * Keeps the user's background playback choice in preferences and publishes it as a stream. The
 * choice counts only while the app-wide background playback setting is enabled, both in the stream
 * and in the synchronous check.
 */
package co.cytero.core.data.playback

import co.cytero.common.utils.Prefs
import co.cytero.videoapp.util.AppSettings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface PlaybackBackgroundSettingsProvider {
    val active: Observable<Boolean>

    fun isActive(): Boolean
    fun isEnable(): Boolean
    fun setBackgroundActive()
    fun setBackgroundInactive()

    class Impl: PlaybackBackgroundSettingsProvider {
        private val pref = Prefs.defaultPrefs()

        // Seeded from the stored preference, which defaults to true when unset.
        private val activeEmitter = BehaviorSubject.createDefault(
            this.pref.getBoolean(Prefs.Keys.BackgroundPlayback.key, true)
        )

        // The app setting is read only when the subject emits, so a change to that setting alone
        // produces no new value.
        override val active: Observable<Boolean> = activeEmitter.map { it && isEnable() }

        override fun isEnable(): Boolean = AppSettings.isBackgroundPlaybackEnabled()

        override fun isActive(): Boolean = isEnable()
                && this.pref.getBoolean(Prefs.Keys.BackgroundPlayback.key, true)

        override fun setBackgroundActive() {
            // The preference is written before the subject emits, so a subscriber that calls
            // isActive sees the new value.
            Prefs.edit(this.pref) { putBoolean(Prefs.Keys.BackgroundPlayback.key, true) }
            activeEmitter.onNext(true)
        }

        override fun setBackgroundInactive() {
            Prefs.edit(this.pref) { putBoolean(Prefs.Keys.BackgroundPlayback.key, false) }
            activeEmitter.onNext(false)
        }
    }
}
