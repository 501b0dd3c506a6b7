/*
 * Forwards the error view's retry clicks unchanged as the view model's retry stream; it holds no
 * state.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error

import io.reactivex.Observable
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel

class ChatErrorViewModel(
    view: ChatError.View
) : ChatError.ViewModel, ViewModel by BaseViewModel() {

    override val retry: Observable<Unit> = view.retryClicks
}
