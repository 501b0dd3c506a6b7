/*
 * Contract for unmuting: the view emits users to unmute and shows result toasts.
 */
package co.cytero.videoapp.ui.viewmodel.mute.user.unmute

import io.reactivex.Observable
import tv.powr.mute.User

object Unmute {
    interface View {
        val onUnmuteUser: Observable<User>

        fun showToast(text: String)
    }

    interface ViewModel : tv.powr.arch.ViewModel
}
