package co.cytero.videoapp.ui.viewmodel.mute.list

import android.view.ViewGroup
import android.widget.Toast
import co.cytero.videoapp.ui.viewmodel.mute.user.unmute.Unmute
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import tv.powr.mute.User

/**
 * The unmute view of the muted-users list: a tap on a row's unmute button asks to unmute that
 * row's user.
 */
class MutedListUnmuteView(
    private val root: ViewGroup,
    unmuteClicks: Subject<MuteViewData>
) : Unmute.View {

    override val onUnmuteUser: Observable<User> = unmuteClicks.map { it.user }

    override fun showToast(text: String) {
        Toast.makeText(root.context, text, Toast.LENGTH_SHORT).show()
    }
}
