/*
 * A Dagger component with no modules. It only exposes the CaptionsSettingService instance that is
 * passed to its factory when it is created.
 */
package co.cytero.tvapp.ui.closedCaptionSettingsDialog

import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import dagger.BindsInstance
import dagger.Component

@Component
interface ClosedCaptionSettingsComponent {
    fun captionsSettingService(): CaptionsSettingService

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance captionSettingsService: CaptionsSettingService): ClosedCaptionSettingsComponent
    }
}
