package co.cytero.videoapp.ui.viewmodel.mute.list

import co.cytero.videoapp.ui.viewmodel.mute.user.unmute.Unmute
import io.reactivex.Observable

object MutedList {
    interface View {
        val onUnmuteClicked: Observable<MuteViewData>

        fun createUnmuteView(): Unmute.View

        fun setProgressVisibility(isVisible: Boolean)

        fun setUsers(users: List<MuteViewData>)
    }

    interface ViewModel : tv.powr.arch.ViewModel {
        /**
         * Emits when the muted users could not be loaded.
         */
        val error: Observable<Unit>

        /**
         * Emits each time the muted-users list comes back empty.
         */
        val empty: Observable<Unit>
    }
}
