/*
 * Builds a mute confirmation dialog for one user as soon as the view model is created, and reports
 * a confirmed mute through onConfirm. The Factory holds the dialog factory and string resources,
 * so callers pass only the user. The dialog's disposable is added to the view model, which ties
 * the dialog to the view model's lifetime.
 */
package co.cytero.videoapp.ui.viewmodel.mute.user.mute.confirmation

import co.cytero.core.data.platform.StringResources
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.extenstions.ellipsize
import co.cytero.videoapp.R
import io.reactivex.subjects.PublishSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.mute.User

/**
 * Asks whether to mute the user in a dialog with a mute and a cancel button.
 */
class MuteConfirmationViewModel(
    user: User,
    dialogFactory: Dialog.Factory,
    stringResources: StringResources
) : MuteConfirmation.ViewModel, ViewModel by BaseViewModel() {

    /**
     * A hot subject, so only subscribers present when the mute button is pressed receive the user.
     * The cancel button has no action, so a cancel emits nothing here.
     */
    override val onConfirm = PublishSubject.create<User>()

    init {
        this += dialogFactory.createDialog(
            title = stringResources.getString(
                R.string.mute_confirmation_title,
                user.username.ellipsize(USERNAME_MAX_LENGTH)
            ),
            message = stringResources.getString(R.string.mute_confirmation_message),
            positiveButton = Dialog.Button(stringResources.getString(R.string.mute_confirmation_mute)) {
                onConfirm.onNext(user)
            },
            negativeButton = Dialog.Button(stringResources.getString(R.string.mute_confirmation_cancel))
        )
    }

    class Factory(
        private val dialogFactory: Dialog.Factory,
        private val stringResources: StringResources
    ) : MuteConfirmation.Factory {
        override fun create(user: User): MuteConfirmation.ViewModel =
            MuteConfirmationViewModel(user, dialogFactory, stringResources)
    }

    companion object {
        /**
         * The username in the dialog title goes through ellipsize with this limit, so a very long
         * name can't blow up the title.
         */
        private const val USERNAME_MAX_LENGTH = 50
    }
}
