package co.cytero.videoapp.ui.viewmodel.mute.user.mute.confirmation

import io.reactivex.Observable
import tv.powr.mute.User

object MuteConfirmation {
    interface ViewModel : tv.powr.arch.ViewModel {
        /**
         * Emits the user once the mute is confirmed.
         */
        val onConfirm: Observable<User>
    }

    interface Factory {
        /**
         * Shows the confirmation at once; disposing the view model closes it.
         */
        fun create(user: User): ViewModel
    }
}
