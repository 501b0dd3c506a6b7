package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error

import io.reactivex.Observable

object ChatError {
    interface View {
        val retryClicks: Observable<Unit>
    }

    interface ViewModel : tv.powr.arch.ViewModel {
        /**
         * Emits when the user asks to load the chat again.
         */
        val retry: Observable<Unit>
    }
}
