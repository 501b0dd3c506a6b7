package co.cytero.tvapp.ui.viewmodel.epg.longClick

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import io.reactivex.Observable
import io.reactivex.functions.Function3

/**
 * Shows the hint outside fullscreen while the focused channel is the playing one, the only channel
 * whose long press opens the caption settings.
 */
class EpgLongClickTitleViewModel(
    view: EpgLongClickTitle.View,
    schedulers: SchedulersSet,
    isFullscreenSource: Observable<Boolean>,
    currentChannelSource: Observable<EpgViewData.Channel>,
    focusedChannelSource: Observable<EpgViewData.Channel>
) : BaseViewModel(), EpgLongClickTitle.ViewModel {

    init {
        // Hidden until a channel has been focused.
        view.setLongClickVisibility(false)

        this += Observables.doOnDispose { view.setLongClickVisibility(false) }

        this += Observable
            .combineLatest(
                isFullscreenSource,
                currentChannelSource,
                focusedChannelSource,
                Function3<Boolean, EpgViewData.Channel, EpgViewData.Channel, Boolean> { isFullscreen, current, focused ->
                    !isFullscreen && current.id == focused.id
                })
            .distinctUntilChanged()
            .observeOn(schedulers.main)
            .subscribeNoErrors { view.setLongClickVisibility(it) }
    }
}
