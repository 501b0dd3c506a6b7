/*
 * Joins three inputs: the stored captions choice, the device's captions setting and the video's
 * caption tracks. The settings stream builds the menu from the tracks and the choice. The
 * subscription made in init lives as long as the player's disposables; it maps the same inputs to
 * one track and selects or clears it on the caption source. selectCaptionsType only writes the
 * storage, and both streams follow from the storage emitting.
 */
package co.cytero.core.data.playback.closedcaptions

import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import java.util.Locale
import java.util.MissingResourceException
import tv.powr.koptional.Optional
import tv.powr.videoplayer.closedCaption.ClosedCaptionSource
import tv.powr.videoplayer.closedCaption.ClosedCaption as PlayerClosedCaption

/**
 * The captions choices for the current video (Auto, Off, then one per caption track) and the one
 * that is in force. The stored choice is applied to the player whenever it, the device's captions
 * setting or the video's tracks change.
 */
interface CaptionsSettingService {

    val settings: Observable<List<ClosedCaption>>

    fun selectCaptionsType(type: CaptionsSettingStorage.CaptionsType)

    /**
     * selected is true only for the entry equal to the stored choice; User entries are equal when
     * language and label match.
     */
    data class ClosedCaption(val type: CaptionsSettingStorage.CaptionsType, val selected: Boolean)

    @Suppress("UNUSED_PARAMETER")
    class Impl(
        playerDisposable: Disposables,
        private val closedCaptionSettingsStorage: CaptionsSettingStorage,
        systemCaptionsSettingProvider: SystemCaptionsSettingProvider,
        applicationSettings: ApplicationSettings,
        private val closedCaptionSource: ClosedCaptionSource,
    ) : CaptionsSettingService {

        // The settings stream and the init subscription share this. While either listens, the
        // track source has one subscription, and a late subscriber gets the last track list at
        // once.
        private val captions = closedCaptionSource.closedCaptions.replay(1).refCount()

        override val settings: Observable<List<ClosedCaption>> = Observable.combineLatest(
            captions,
            closedCaptionSettingsStorage.captionsType,
            BiFunction { tracks: List<PlayerClosedCaption>, type: CaptionsSettingStorage.CaptionsType ->
                val types = listOf(CaptionsSettingStorage.CaptionsType.System, CaptionsSettingStorage.CaptionsType.TurnOff) +
                        tracks.map { CaptionsSettingStorage.CaptionsType.User(it.language, it.label) }.distinct()
                // For example, tracks en/English, en/English and fr/French with the choice TurnOff
                // give System (false), TurnOff (true), User(en, English) (false) and User(fr,
                // French) (false); distinct drops the repeated track.
                types.map { ClosedCaption(it, it == type) }
            }
        )

        init {
            // Nothing is applied until all three streams have emitted at least once, since
            // combineLatest waits for each of them.
            playerDisposable += Observable.combineLatest(
                closedCaptionSettingsStorage.captionsType,
                systemCaptionsSettingProvider.getSystemCaptionLanguage(),
                captions,
                Function3 { type: CaptionsSettingStorage.CaptionsType,
                            system: Optional<SystemCaptionsSettingProvider.Setting>,
                            tracks: List<PlayerClosedCaption> ->
                    Optional.toOptional(trackFor(type, system.toNullable(), tracks))
                }
            )
                .distinctUntilChanged()
                .subscribeNoErrors { track ->
                    when (val caption = track.toNullable()) {
                        // Reached for Off, for Auto when device captions are off or unset or no
                        // track matches, and when the picked language and label are not among this
                        // video's tracks.
                        null -> closedCaptionSource.clearClosedCaptionSelection()
                        else -> closedCaptionSource.selectClosedCaption(caption)
                    }
                }
        }

        override fun selectCaptionsType(type: CaptionsSettingStorage.CaptionsType) {
            // No track is applied here directly; the storage's emission drives both the menu and
            // the player.
            closedCaptionSettingsStorage.setCaptionsType(type)
        }

        /**
         * Auto shows the track in the device's captions language while device captions are on.
         */
        private fun trackFor(
            type: CaptionsSettingStorage.CaptionsType,
            system: SystemCaptionsSettingProvider.Setting?,
            tracks: List<PlayerClosedCaption>,
        ): PlayerClosedCaption? = when (type) {
            CaptionsSettingStorage.CaptionsType.TurnOff -> null
            // Languages are compared in three-letter form, so a track "en" matches a device
            // language "eng". The first matching track wins.
            CaptionsSettingStorage.CaptionsType.System ->
                system?.takeIf { it.enabled }?.let { setting ->
                    tracks.firstOrNull { iso3(it.language) == iso3(setting.language) }
                }
            is CaptionsSettingStorage.CaptionsType.User ->
                tracks.firstOrNull { it.language == type.language && it.label == type.label }
        }

        /**
         * Tracks name their language in two or three letters, the device in three.
         */
        private fun iso3(language: String): String = try {
            // isO3Language throws MissingResourceException when the language has no three-letter
            // code.
            Locale(language).isO3Language
        } catch (e: MissingResourceException) {
            // The code is then compared as given, so it matches only an identical code on the
            // other side.
            language
        }
    }
}
