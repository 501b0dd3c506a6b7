package co.cytero.tvapp.ui.closedCaptionSettingsDialog

import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService

/**
 * Holds the caption settings component of the EPG screen shown last, for its caption dialog.
 */
object ClosedCaptionDialogComponentFactory {

    private var component: ClosedCaptionSettingsComponent? = null

    fun dependAndGet(captionsSettingService: CaptionsSettingService): ClosedCaptionSettingsComponent =
        DaggerClosedCaptionSettingsComponent.factory().create(captionsSettingService)
            .also { component = it }

    fun get(): ClosedCaptionSettingsComponent? = component
}
