/*
 * Drives the live chat text input. A view wrapper adds navigation to profile editing on top of the
 * base input view. The view model wires view events to message sending and to the chat-enabled
 * state. Its init block hides the keyboard on an outside touch, a send click or the enter key.
 * Sending joins the latest user name, id and session user into a request and posts it through the
 * chat service, switching between a progress indicator and the send button. The chat-enabled state
 * decides whether the input is focusable, which hint it shows and what a tap on the field opens.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionManager
import co.cytero.core.data.chat.ChatMessageRequest
import co.cytero.core.data.chat.ChatMessagesEnabledProvider
import co.cytero.core.data.chat.ChatService
import co.cytero.core.data.entity.chat.ChatMessagesEnabled
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.profile.UserIdSource
import co.cytero.core.data.profile.UserNameSource
import co.cytero.core.ui.viewmodels.BaseInputField
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.DO_NOTHING
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.userinfo.edit.details.EditDetailsActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.koptional.rxjava2.filterSome

object LiveChatInputField {

    interface View : BaseInputField.View {
        fun showFillProfileScreen()

        /**
         * Casts the view's context to Activity, so this view must be inflated with an Activity
         * context or the cast throws.
         */
        class Impl(private val view: ViewGroup) : View, BaseInputField.View by BaseInputField.View.Impl(view) {

            override fun showFillProfileScreen() {
                (view.context as Activity).startActivity(Intent(view.context, EditDetailsActivity::class.java))
                (view.context as Activity)
                    .overridePendingTransition(
                        R.anim.slide_in_up,
                        R.anim.fade_out
                    )
            }
        }
    }

    interface ViewModel : Disposable, BaseInputField.ViewModel {

        class Impl(
            private val view: View,
            private val chatService: ChatService,
            private val activityHolder: ActivityHolder,
            private val schedulersSet: SchedulersSet,
            chatMessagesEnabledProvider: ChatMessagesEnabledProvider,
            private val userNameSource: UserNameSource,
            private val userIdSource: UserIdSource,
            private val sessionManager: SessionManager,
            private val timeDateFormatter: TimeDateFormatter,
            private val stringResources: StringResources,
            private val handleBanned: Boolean,
            private val openLogin: (emailAuthParameters: EmailAuthParameters) -> Unit
        ) : ViewModel, BaseInputField.ViewModel by BaseInputField.ViewModel.Impl(view, stringResources) {

            /**
             * replay(1).refCount() shares one upstream subscription among the three subscribers
             * below and hands the latest state to each new subscriber.
             */
            private val chatMessagesEnabled = chatMessagesEnabledProvider.provideChatMessagesEnabled()
                .replay(1).refCount()

            init {
                // Touches are observed only while the field has focus; losing focus switches to
                // never(), which drops the subscription to activity touches.
                val touchEvents = view.inputFieldFocused.switchMap {
                    if (it) {
                        activityHolder.onTouchEvent
                    } else {
                        Observable.never<ActivityHolder.Touch>()
                    }
                }
                // True means the keyboard should hide: a touch outside the field, a send click or
                // enter; touches inside the field map to false and are filtered out.
                val shouldHideKeyboard = Observable.merge(
                    touchEvents.map { (x, y) -> !view.intersectsTouch(x, y) },
                    view.sendClicked.map { true },
                    view.enterPressed.map { true }
                )

                this += shouldHideKeyboard.filterTrue()
                    .observeOn(schedulersSet.main)
                    .subscribeNoErrors { view.hideKeyboard() }

                observeChatMessagesEnabled()
                observeSendingMessages()
            }

            private fun observeSendingMessages() {
                // withLatestFrom drops clicks until name, id and session user have each emitted a
                // present value; the click value's toString() becomes the message text. share()
                // keeps the two branches below from building two requests per click.
                val sharedClicked = Observable.merge(view.sendClicked, view.enterPressed)
                    .withLatestFrom(
                        userNameSource.userName.filterSome(),
                        userIdSource.id.filterSome(),
                        sessionManager.user.filterSome()
                    ) { it, userName, id, user ->
                        ChatMessageRequest(userName.displayName, id, it.toString(), ChatMessageRequest.Metadata(user.isVerified))
                    }
                    .share()

                // Emits true as soon as a request is built and false once sendMessage emits a
                // result. For example: click gives true, then Success clears the text and gives
                // false. switchMap drops the result of an earlier send when a new click arrives.
                val clickedState = Observable.merge(
                    sharedClicked.map { true },
                    sharedClicked.switchMap { chatService.sendMessage(it) }
                        .observeOn(schedulersSet.main)
                        .doOnNext {
                            // Only a successful send clears the field, so after a failure the
                            // typed text stays for a retry.
                            if (it is NetworkResult.Success) {
                                view.clearText()
                            }
                        }
                        .map { false }
                )
                    .distinctUntilChanged()
                    .share()

                // Progress starts hidden and then follows the sending state.
                this += clickedState.startWith(false)
                    .distinctUntilChanged()
                    .observeOn(schedulersSet.main)
                    .subscribeNoErrors(view::setProgressVisibility)

                // The send button shows the inverse of the sending state, so it is visible at
                // start and hidden while a send is in flight.
                this += clickedState.startWith(false)
                    .map { !it }
                    .distinctUntilChanged()
                    .observeOn(schedulersSet.main)
                    .subscribeNoErrors(view::setSendButtonVisibility)
            }

            private fun observeChatMessagesEnabled() {
                // Focusable when chat is enabled, or when the user is banned but bans are not
                // handled here. For example, handleBanned false with Banned gives true. Input
                // stays unfocusable until the first state arrives.
                this += chatMessagesEnabled.map { it is ChatMessagesEnabled.Enabled || (!handleBanned && it is ChatMessagesEnabled.Disabled.Banned) }
                    .startWith(false)
                    .distinctUntilChanged()
                    .observeOn(schedulersSet.main)
                    .subscribeNoErrors(view::setFocusableInput)

                if (handleBanned) {
                    this += chatMessagesEnabled.map {
                        when (it) {
                            is ChatMessagesEnabled.Disabled.Banned -> {
                                // A ban with an end time shows that time, formatted as a medium
                                // date and a short time, inside the hint.
                                if (it.until != null) {
                                    stringResources.getString(
                                        R.string.chat_editor_hint_banned_until,
                                        timeDateFormatter.formatDateTime(
                                            it.until!!.toLong(),
                                            TimeDateFormatter.Type.Medium,
                                            TimeDateFormatter.Type.Short
                                        )
                                    )
                                } else {
                                    stringResources.getString(R.string.chat_editor_hint_banned)
                                }
                            }
                            else -> {
                                stringResources.getString(R.string.chat_editor_hint)
                            }
                        }
                    }
                        .distinctUntilChanged()
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors(view::setHint)
                } else {
                    // Without ban handling the hint is set once and never changes.
                    view.setHint(stringResources.getString(R.string.chat_editor_hint))
                }

                // Each tap on the field reads the current chat state. Anonymous users are sent to
                // login, and users without a name are sent to profile editing. Banned and Enabled
                // taps do nothing.
                this += view.inputFieldClicked.mapToLatestFrom(chatMessagesEnabled)
                    .subscribeNoErrors {
                        when (it) {
                            ChatMessagesEnabled.Disabled.Anonymous -> {
                                openLogin(EmailAuthParameters(true, false, "from_live_chat"))
                            }
                            ChatMessagesEnabled.Disabled.EmptyName -> {
                                view.showFillProfileScreen()
                            }
                            is ChatMessagesEnabled.Disabled.Banned, ChatMessagesEnabled.Enabled -> DO_NOTHING
                        }
                    }
            }
        }
    }
}
