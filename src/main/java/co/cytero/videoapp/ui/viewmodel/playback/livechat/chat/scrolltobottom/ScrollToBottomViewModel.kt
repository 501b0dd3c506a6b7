/*
 * Subscribes once to isVisible in init, and the base view model holds that subscription until it
 * is disposed.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.scrolltobottom

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel

/**
 * Shows the scroll-to-bottom button while isVisible says so and passes its clicks on.
 */
class ScrollToBottomViewModel(
    private val view: ScrollToBottom.View,
    schedulers: SchedulersSet,
    isVisible: Observable<Boolean>
) : ScrollToBottom.ViewModel, ViewModel by BaseViewModel() {

    override val clicks: Observable<Unit> = view.clicks

    init {
        // distinctUntilChanged skips repeats, so the sequence true, true, false fades the button
        // only twice. Updates land on the main scheduler.
        this += isVisible
            .distinctUntilChanged()
            .observeOn(schedulers.main)
            .subscribeNoErrors(view::setVisibility)
    }
}
