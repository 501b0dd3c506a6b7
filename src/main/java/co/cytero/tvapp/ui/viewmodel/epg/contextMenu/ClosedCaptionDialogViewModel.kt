package co.cytero.tvapp.ui.viewmodel.epg.contextMenu

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.videoapp.ui.viewmodel.playback.settings.captions.CaptionSettingViewData
import io.reactivex.Observable

/**
 * The caption choices of the EPG player and the selection of one of them.
 */
class ClosedCaptionDialogViewModel(
    private val stringResources: StringResources,
    private val captionsSettingService: CaptionsSettingService,
    schedulersSet: SchedulersSet
) : BaseViewModel() {

    /**
     * Every change of the settings gives the whole list again; equal lists in a row are dropped.
     */
    val closedCaptions: Observable<List<CaptionSettingViewData>> = captionsSettingService.settings
        .distinctUntilChanged()
        .map { settings -> settings.map { CaptionSettingViewData.create(it, stringResources) } }
        .observeOn(schedulersSet.main)

    fun selectClosedCaption(item: CaptionSettingViewData) {
        captionsSettingService.selectCaptionsType(item.closedCaption.type)
    }
}
