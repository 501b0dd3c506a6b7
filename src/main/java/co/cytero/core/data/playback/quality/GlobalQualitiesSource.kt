/*
 * Keeps the default quality for all videos in Prefs and mirrors it in a BehaviorSubject.
 * Subscribers get the stored value at once and every later change, and setQuality updates Prefs
 * before emitting.
 */
package co.cytero.core.data.playback.quality

import co.cytero.common.utils.Prefs
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface GlobalQualitiesSource {
    val selectedQuality: Observable<Quality>
    fun provideQualities(): Observable<List<Quality>>

    fun setQuality(quality: Quality)

    class Impl : GlobalQualitiesSource {
        override val selectedQuality: BehaviorSubject<Quality> = BehaviorSubject.create()

        init {
            // A missing or zero stored value means Auto, and any other number becomes a Manual
            // resolution. For example, 720 becomes Manual(720).
            val storedValue = Prefs.getInt(Prefs.Keys.DefaultVideoQuality, 0) ?: 0
            selectedQuality.onNext(
                when (storedValue) {
                    0 -> Quality.Auto
                    else -> Quality.Manual(storedValue)
                }
            )
        }

        override fun provideQualities(): Observable<List<Quality>> =
            Observable.fromCallable {
                listOf(0, 1080, 720, 460, 270, 180).map {
                    when (it) {
                        0 -> Quality.Auto
                        else -> Quality.Manual(resolution = it)
                    }
                }
            }

        override fun setQuality(quality: Quality) {
            // Auto removes the key instead of storing a value, so the next init reads the default
            // 0 and decodes it as Auto.
            when(quality){
                is Quality.Auto -> Prefs.remove(Prefs.Keys.DefaultVideoQuality)
                else -> Prefs.set(Prefs.Keys.DefaultVideoQuality, quality.resolution)
            }

            selectedQuality.onNext(quality)
        }
    }
}
