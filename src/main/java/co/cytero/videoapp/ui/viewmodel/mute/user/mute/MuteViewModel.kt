/*
 * Drives the mute flow for one screen. A user picked in the view is checked against the signed-in
 * user, the muted list and the session type, and then either a login request is sent, nothing
 * happens, or a confirmation dialog opens. Confirmed users go through muteService, and each result
 * is reported as a toast on the main scheduler. Both pipelines are subscribed in init and are
 * joined only through onMuteConfirm.
 */
package co.cytero.videoapp.ui.viewmodel.mute.user.mute

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionManager
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.ellipsize
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.mute.user.mute.confirmation.MuteConfirmation
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.mute.User
import tv.powr.mute.service.MuteService
import tv.powr.mute.service.Result
import tv.powr.mute.source.MuteSource

class MuteViewModel(
    private val view: Mute.View,
    private val confirmationFactory: MuteConfirmation.Factory,
    private val muteService: MuteService,
    private val sessionManager: SessionManager,
    private val muteSource: MuteSource,
    private val stringResources: StringResources,
    private val schedulers: SchedulersSet
) : Mute.ViewModel, ViewModel by BaseViewModel() {

    /**
     * Fed from two places: an anonymous session when a mute is requested, and an AuthRequired
     * result from the service.
     */
    override val loginRequired = PublishSubject.create<Unit>()

    /**
     * Carries users confirmed in a dialog into the mute pipeline; as a PublishSubject it keeps no
     * history.
     */
    private val onMuteConfirm = PublishSubject.create<User>()

    init {
        observeMuteResult()
        observeConfirmation()
    }

    private fun observeMuteResult() {
        // flatMap keeps earlier mute calls running when a new confirmation arrives, so every
        // confirmed user gets its own result.
        this += onMuteConfirm
            .flatMap { user -> muteService.mute(user) }
            .observeOn(schedulers.main)
            .subscribeNoErrors {
                when (it) {
                    is Result.Success -> {
                        // Names are shortened by ellipsize with USERNAME_MAX_LENGTH (50) before
                        // they go into the toast text.
                        val ellipsized = it.user.username.ellipsize(
                            USERNAME_MAX_LENGTH
                        )
                        val message = stringResources.getString(
                            R.string.mute_success,
                            ellipsized
                        )
                        view.showToast(message)
                    }
                    is Result.Error.AlreadyDone -> { /* Do nothing */ }
                    is Result.Error.AuthRequired -> loginRequired.onNext(Unit)
                    is Result.Error.Network -> {
                        val ellipsized = it.user.username.ellipsize(
                            USERNAME_MAX_LENGTH
                        )
                        val message = stringResources.getString(
                            R.string.mute_failed,
                            ellipsized
                        )
                        view.showToast(message)
                    }
                    else -> { }
                }
            }
    }

    private fun observeConfirmation() {
        // switchMap drops the old tap subscription whenever the signed-in user changes, and with
        // no user the stream is empty, so taps are ignored. Taps on one's own id are filtered out,
        // and withLatestFrom drops taps until both mutedUsers and sessionType have emitted.
        this += sessionManager.user
            .switchMap { currentUser -> confirmationSource(currentUser) }
            .observeOn(schedulers.main)
            .subscribeNoErrors { (user, alreadyMuted, isAnonymous) ->
                when {
                    isAnonymous -> loginRequired.onNext(Unit)
                    alreadyMuted -> { } // Do nothing (mute has already been made)
                    else -> {
                        showConfirmationDialog(user)
                    }
                }
            }
    }

    /**
     * Creates an observable stream of user which is in format of a triple. This triple contains all
     * the necessary information required for rendering confirmation to the user. Basically, after
     * the user hits the mute button, we check if the selected user is muted already or not and in
     * case the current user is an anonymous user, we need to show log in page
     */
    private fun confirmationSource(currentUser: Optional<co.cytero.core.api.model.User>) =
        when (currentUser) {
            is Some -> view.onMuteUser
                .filter { it.id.value != currentUser.value.id }
                .withLatestFrom(
                    muteSource.mutedUsers,
                    sessionManager.sessionType,
                    ::createConfirmationTriple
                )
            else -> Observable.empty()
        }

    private fun showConfirmationDialog(user: User) {
        // The dialog is registered with this view model, and its onConfirm subscription is
        // registered with the dialog, so each ends with its owner; the inner it is the confirmed
        // User.
        this += confirmationFactory.create(user).also {
            it += it.onConfirm.subscribeNoErrors {
                onMuteConfirm.onNext(it)
            }
        }
    }

    companion object {
        private const val USERNAME_MAX_LENGTH = 50

        private fun createConfirmationTriple(
            user: User,
            muted: List<User>,
            sessionType: SessionTypeSource.SessionType
        ): Triple<User, Boolean, Boolean> {
            // Matches on the whole id. For example, with muted ids 7 and 9 and a target id of 9,
            // this yields true and no dialog is shown.
            val userFound = muted.firstOrNull { it.id == user.id } != null
            return Triple(user, userFound, sessionType.isAnonymous)
        }
    }
}
