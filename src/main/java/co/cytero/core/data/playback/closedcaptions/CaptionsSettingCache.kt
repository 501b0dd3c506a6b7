package co.cytero.core.data.playback.closedcaptions

import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the choice for the life of the app process, starting by following the device's captions
 * setting. The choice is the same on every kind of device, so the settings are not read.
 */
@Suppress("UNUSED_PARAMETER")
class CaptionsSettingCache(applicationSettings: ApplicationSettings) : CaptionsSettingStorage {

    private val type =
        BehaviorSubject.createDefault<CaptionsSettingStorage.CaptionsType>(CaptionsSettingStorage.CaptionsType.System)

    override val captionsType: Observable<CaptionsSettingStorage.CaptionsType> = type.distinctUntilChanged()

    override fun setCaptionsType(type: CaptionsSettingStorage.CaptionsType) {
        this.type.onNext(type)
    }
}
