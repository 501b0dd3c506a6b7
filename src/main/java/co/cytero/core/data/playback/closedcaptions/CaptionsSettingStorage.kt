package co.cytero.core.data.playback.closedcaptions

import io.reactivex.Observable

/**
 * The user's captions choice, kept across videos and players.
 */
interface CaptionsSettingStorage {

    val captionsType: Observable<CaptionsType>

    fun setCaptionsType(type: CaptionsType)

    sealed class CaptionsType {
        /**
         * Follow the device's captions setting.
         */
        object System : CaptionsType()

        object TurnOff : CaptionsType()

        /**
         * A caption track the user picked, found again in the next video by language and label.
         */
        data class User(val language: String, val label: String) : CaptionsType()
    }
}
