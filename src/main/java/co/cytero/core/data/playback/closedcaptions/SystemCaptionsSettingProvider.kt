/*
 * Reports the device's system closed-caption preference as a stream pairing a three-letter
 * language code with the enabled flag. The constructor seeds two replaying subjects from the
 * captioning manager and registers a listener that keeps them current, and the two subjects are
 * combined into one value. When no captioning manager is available, both subjects get None, so the
 * stream emits None.
 */
package co.cytero.core.data.playback.closedcaptions

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.accessibility.CaptioningManager
import androidx.annotation.RequiresApi
import co.cytero.extenstions.getCaptioningManager
import co.cytero.extenstions.rx2.Observables
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

@SuppressLint("NewApi")
interface SystemCaptionsSettingProvider {

    data class Setting(val language: String, val enabled: Boolean)

    fun getSystemCaptionLanguage(): Observable<Optional<Setting>>

    class Impl(context: Context) : SystemCaptionsSettingProvider {

        /**
         * BehaviorSubject replays its latest value, so any later subscriber receives the current
         * state at once.
         */
        private val languageSource = BehaviorSubject.create<Optional<String>>()
        private val enabledSource = BehaviorSubject.create<Optional<Boolean>>()

        // A setting is only emitted when both the language and the enabled state are known
        private val systemCaptionLanguage = Observables.combineLatest(languageSource, enabledSource) { language: Optional<String>, enabled: Optional<Boolean> ->
            if (language is Some && enabled is Some) {
                // When both are known, for example Some("eng") and Some(false), the result is
                // Some(Setting("eng", false)); disabled captions still produce a Setting rather
                // than None.
                Some(Setting(language.value, enabled.value))
            } else {
                None
            }
        }

        init {
            val captioningManager = context.getCaptioningManager()
            if (captioningManager != null) {
                // A null locale becomes None, which makes the combined value None even though the
                // enabled flag is known.
                languageSource.onNext(captioningManager.locale?.isO3Language.toOptional())
                enabledSource.onNext(captioningManager.isEnabled.toOptional())

                captioningManager.addCaptioningChangeListener(object : CaptioningManager.CaptioningChangeListener(){
                    override fun onEnabledChanged(enabled: Boolean) {
                        enabledSource.onNext(enabled.toOptional())
                    }

                    @RequiresApi(Build.VERSION_CODES.KITKAT)
                    override fun onLocaleChanged(locale: Locale?) {
                        languageSource.onNext(locale?.isO3Language.toOptional())
                    }
                })
            } else {
                languageSource.onNext(None)
                enabledSource.onNext(None)
            }
        }

        override fun getSystemCaptionLanguage(): Observable<Optional<Setting>> = systemCaptionLanguage
    }
}
