/*
 * Unmutes each user the view emits and reports the outcome as a toast. Clicks go through the mute
 * service, and results are moved to the main thread. A success or a network failure then becomes a
 * toast naming the user, passed through ellipsize with a limit of 50. The single subscription is
 * added to the view model, so it ends when the view model is disposed.
 */
package co.cytero.videoapp.ui.viewmodel.mute.user.unmute

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.ellipsize
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.mute.service.MuteService
import tv.powr.mute.service.Result

class UnmuteViewModel(
    private val view: Unmute.View,
    private val muteService: MuteService,
    private val stringResources: StringResources,
    private val schedulers: SchedulersSet
) : Unmute.ViewModel, ViewModel by BaseViewModel() {

    init {
        // flatMap keeps every unmute in flight, so several rows can be unmuting at once.
        this += view.onUnmuteUser
            .flatMap { user -> muteService.unmute(user) }
            .observeOn(schedulers.main)
            .subscribeNoErrors {
                // Only Success and Error.Network have toasts. Any other Result kind falls to the
                // empty branch, and the user sees nothing.
                when (it) {
                    is Result.Success -> view.showToast(
                        stringResources.getString(
                            R.string.unmute_success,
                            it.user.username.ellipsize(USERNAME_MAX_LENGTH)
                        )
                    )
                    is Result.Error.Network -> view.showToast(
                        stringResources.getString(
                            R.string.unmute_failed,
                            it.user.username.ellipsize(USERNAME_MAX_LENGTH)
                        )
                    )
                    else -> { }
                }
            }
    }

    companion object {
        private const val USERNAME_MAX_LENGTH = 50
    }
}
