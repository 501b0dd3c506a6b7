/*
 * Turns one closed-caption option from the captions service into a row for the settings dialog.
 * The row carries a display title, the selected flag copied from the option, and the option
 * itself, which is handed back when the row is picked.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings.captions

import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingStorage
import co.cytero.videoapp.R

data class CaptionSettingViewData(
    val title: String,
    val selected: Boolean,
    val closedCaption: CaptionsSettingService.ClosedCaption
) {

    companion object {

        fun create(
            closedCaption: CaptionsSettingService.ClosedCaption,
            resources: StringResources
        ): CaptionSettingViewData {
            // System and TurnOff get fixed localized strings, while a User type shows its own
            // label unchanged.
            val title: String = when (closedCaption.type) {
                CaptionsSettingStorage.CaptionsType.System -> resources.getString(R.string.player_settings_closed_captions_auto)
                CaptionsSettingStorage.CaptionsType.TurnOff -> resources.getString(R.string.player_settings_closed_captions_off)
                is CaptionsSettingStorage.CaptionsType.User -> (closedCaption.type as CaptionsSettingStorage.CaptionsType.User).label
            }
            return CaptionSettingViewData(title, closedCaption.selected, closedCaption)
        }
    }
}
