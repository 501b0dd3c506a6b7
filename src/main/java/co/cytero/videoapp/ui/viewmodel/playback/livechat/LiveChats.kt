/*
 * Runs the live chat area under the player. The view model keeps the selected tab in a
 * BehaviorSubject and follows the matching ChatsController stream through switchMap. On the main
 * thread it shows either a child chat view model or a message in its place. The create, invite and
 * leave controls are shown only on the private tab, and each only in the state where it applies.
 * Creating needs a signed-in user, inviting shares a link through the system chooser, and leaving
 * asks for confirmation first. View.Impl rebuilds the given container from the layout and inflates
 * a fresh inner chat view each time a chat is shown.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.chat.ChatMessagesEnabledProvider
import co.cytero.core.data.entity.chat.ChatMessagesEnabled
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.chat.ChatsController
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome

/**
 * The live chat widget of a live event: the public chat and, when private chats are enabled, a
 * private one (watch party) that can be started, shared by link and left.
 */
object LiveChats {

    enum class Tab { Public, Private }

    interface ViewModel : Disposable {

        class Impl(
            private val view: View,
            private val activityHolder: ActivityHolder,
            private val factory: LiveChatViewModelFactory,
            chatMessagesEnabledProvider: ChatMessagesEnabledProvider,
            private val chatsController: ChatsController,
            private val schedulers: SchedulersSet,
            private val stringResources: StringResources,
            private val dialogFactory: Dialog.Factory,
            private val shareUrlProvider: ShareUrlProvider,
            private val permissionsProvider: PermissionsProvider,
            private val openLogin: (EmailAuthParameters) -> Unit
        ) : BaseViewModel(), ViewModel {

            /**
             * Starts on Public, so the public chat shows first. Clicking the tab already selected
             * has no effect, because distinctUntilChanged is applied downstream.
             */
            private val selectedTab = BehaviorSubject.createDefault(Tab.Public)

            // Holds the chat shown at the moment, so showing another one disposes it.
            private val chatDisposable = newChildSwapDisposable()

            /**
             * replay(1).refCount() shares one upstream subscription among subscribers and replays
             * the latest value to a new one. The upstream is released when the last subscriber
             * leaves.
             */
            private val chatMessagesEnabled = chatMessagesEnabledProvider.provideChatMessagesEnabled()
                .replay(1).refCount()

            init {
                // isPrivateChatEnabled is read once, so the tabs keep the visibility they had when
                // the view model was built.
                view.setTabsVisibility(chatsController.isPrivateChatEnabled)

                this += view.publicTabClicks.subscribeNoErrors { selectedTab.onNext(Tab.Public) }
                this += view.privateTabClicks.subscribeNoErrors { selectedTab.onNext(Tab.Private) }

                // A private chat that opens (started here or joined through an invite link) is
                // brought to the front.
                this += chatsController.privateChat
                    .filter { it is Some }
                    .subscribeNoErrors { selectedTab.onNext(Tab.Private) }

                // switchMap drops the previous tab's chat stream on each tab change, so updates
                // from the tab just left never reach showChat. Pairing each value with its tab
                // lets showChat set the controls for that tab.
                this += selectedTab
                    .distinctUntilChanged()
                    .switchMap { tab ->
                        val chat: Observable<out Optional<ChatsController.Chat>> = when (tab) {
                            Tab.Public -> chatsController.publicChat
                            Tab.Private -> chatsController.privateChat
                        }
                        chat.map { tab to it }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { (tab, chat) -> showChat(tab, chat) }

                // Starting a private chat needs a signed-in user.
                this += view.createPrivateChatClicks
                    .mapToLatestFrom(chatMessagesEnabled)
                    .subscribeNoErrors {
                        // Only the anonymous disabled reason leads to login. Any other value,
                        // including other disabled reasons, goes straight to createPrivateChat.
                        if (it is ChatMessagesEnabled.Disabled.Anonymous) {
                            openLogin(EmailAuthParameters(true, false, "from_live_chat"))
                        } else {
                            chatsController.createPrivateChat()
                        }
                    }

                // Invites use the current private chat only; None values are filtered out before
                // clicks are paired with it.
                this += view.inviteClicks
                    .mapToLatestFrom(chatsController.privateChat.filterSome())
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(::shareInvite)

                this += view.leaveClicks
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { confirmLeave() }
            }

            /**
             * Sets the controls from the tab and the chat before swapping the content. Private tab
             * with None: only the create button and the private prompt show. Private tab with
             * Some: create is hidden, leave shows, and invite shows too if content sharing is
             * allowed. Public tab: all three are hidden, whatever the chat.
             */
            private fun showChat(tab: Tab, chat: Optional<ChatsController.Chat>) {
                view.setSelectedTab(tab)
                view.setCreatePrivateChatVisibility(tab == Tab.Private && chat is None)
                view.setInviteVisibility(
                    tab == Tab.Private && chat is Some && permissionsProvider.isContentSharingEnabled()
                )
                view.setLeaveVisibility(tab == Tab.Private && chat is Some)
                when (chat) {
                    is Some -> {
                        view.setMessage(null)
                        // Swapping through chatDisposable disposes the chat view model shown
                        // before. Each Some builds a new one and binds it to a freshly inflated
                        // chat view.
                        chatDisposable.set {
                            factory.createLiveChat(chat.value, openLogin)
                                .also { it.bind(view.createLiveChatView()) }
                        }
                    }
                    else -> {
                        // With no chat, the old chat view model is disposed and its view removed
                        // before the message takes its place: chat_unavailable on Public, the
                        // private chat prompt on Private.
                        chatDisposable.clear()
                        view.clearLiveChatView()
                        view.setMessage(
                            stringResources.getString(
                                if (tab == Tab.Public) R.string.chat_unavailable else R.string.private_chat_prompt
                            )
                        )
                    }
                }
            }

            /**
             * The invite is the live event's web link with the private chat's key, which the app
             * opens as /watch/channel/{channel}/live/{video}/watch-party/{key}.
             */
            private fun shareInvite(chat: ChatsController.Chat.Private) {
                // Example: with share URL U for the entity and secret key K, the invite is
                // U/watch-party/K.
                val url = shareUrlProvider.getShareUrl(chat.playingVideoEntity) +
                    "/watch-party/" + chat.secretKey.value
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, stringResources.getString(R.string.private_chat_invite_text, url))
                // Started from the activity ActivityHolder holds, through a chooser titled
                // private_chat_invite. The invite text string gets the URL as its argument.
                activityHolder.activity.startActivity(
                    Intent.createChooser(intent, stringResources.getString(R.string.private_chat_invite))
                )
            }

            private fun confirmLeave() {
                // Only the confirm button calls removePrivateChat. The cancel button reuses the
                // mute dialog's cancel string and does nothing else. Each dialog's disposable is
                // added to this view model.
                this += dialogFactory.createDialog(
                    title = stringResources.getString(R.string.private_chat_leave_title),
                    message = stringResources.getString(R.string.private_chat_leave_message),
                    positiveButton = Dialog.Button(stringResources.getString(R.string.private_chat_leave)) {
                        chatsController.removePrivateChat()
                    },
                    negativeButton = Dialog.Button(stringResources.getString(R.string.mute_confirmation_cancel))
                )
            }
        }
    }

    interface View {
        val publicTabClicks: Observable<Unit>
        val privateTabClicks: Observable<Unit>
        val createPrivateChatClicks: Observable<Unit>
        val inviteClicks: Observable<Unit>
        val leaveClicks: Observable<Unit>

        fun setTabsVisibility(isVisible: Boolean)
        fun setSelectedTab(tab: Tab)
        fun setCreatePrivateChatVisibility(isVisible: Boolean)
        fun setInviteVisibility(isVisible: Boolean)
        fun setLeaveVisibility(isVisible: Boolean)

        /**
         * Shows the text in place of a chat; null hides it.
         */
        fun setMessage(text: String?)

        fun createLiveChatView(): LiveChat.View
        fun clearLiveChatView()

        /**
         * root is the live chat container; it is filled with view_live_chats.
         */
        class Impl(root: ViewGroup) : View {
            private val content: ViewGroup
            private val tabs: android.view.View
            private val publicTab: Button
            private val privateTab: Button
            private val createPrivateChat: Button
            private val invite: Button
            private val leave: Button
            private val message: TextView

            init {
                // Clears the container before inflating, so building Impl again on the same root
                // doesn't stack layouts.
                root.removeAllViews()
                root.inflate(R.layout.view_live_chats, true)
                content = root.find(R.id.live_chat_content)
                tabs = root.find(R.id.chat_tabs)
                publicTab = root.find(R.id.public_chat_tab)
                privateTab = root.find(R.id.private_chat_tab)
                createPrivateChat = root.find(R.id.create_private_chat)
                invite = root.find(R.id.invite_private_chat)
                leave = root.find(R.id.leave_private_chat)
                message = root.find(R.id.chat_message)
            }

            // These initializers must stay below the init block. Property initializers and init
            // blocks run in source order, and the buttons are only assigned there. share lets
            // several subscribers use one click listener.
            override val publicTabClicks: Observable<Unit> = publicTab.clicks().share()
            override val privateTabClicks: Observable<Unit> = privateTab.clicks().share()
            override val createPrivateChatClicks: Observable<Unit> = createPrivateChat.clicks().share()
            override val inviteClicks: Observable<Unit> = invite.clicks().share()
            override val leaveClicks: Observable<Unit> = leave.clicks().share()

            override fun setTabsVisibility(isVisible: Boolean) = tabs.setVisible(isVisible)

            // Exactly one of the two tab buttons is marked selected.
            override fun setSelectedTab(tab: Tab) {
                publicTab.isSelected = tab == Tab.Public
                privateTab.isSelected = tab == Tab.Private
            }

            override fun setCreatePrivateChatVisibility(isVisible: Boolean) = createPrivateChat.setVisible(isVisible)

            override fun setInviteVisibility(isVisible: Boolean) = invite.setVisible(isVisible)

            override fun setLeaveVisibility(isVisible: Boolean) = leave.setVisible(isVisible)

            override fun setMessage(text: String?) {
                message.text = text
                message.setVisible(text != null)
            }

            // Each call empties content and inflates a new live_chat layout, so the view returned
            // by an earlier call is detached from the screen.
            override fun createLiveChatView(): LiveChat.View {
                content.removeAllViews()
                return LiveChat.View.Impl(content.inflate(R.layout.live_chat, true) as ViewGroup)
            }

            override fun clearLiveChatView() = content.removeAllViews()
        }
    }
}
