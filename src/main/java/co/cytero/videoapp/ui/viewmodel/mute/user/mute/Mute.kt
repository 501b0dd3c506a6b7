/*
 * Contract for muting: the view emits users to mute and shows toasts, and the view model signals
 * required login.
 */
package co.cytero.videoapp.ui.viewmodel.mute.user.mute

import io.reactivex.Observable
import tv.powr.mute.User

object Mute {
    interface View {
        val onMuteUser: Observable<User>

        fun showToast(text: String)
    }

    interface ViewModel : tv.powr.arch.ViewModel {
        val loginRequired: Observable<Unit>
    }
}
