/*
 * Drives the live chat message list. It turns the message stream into list items, shows a welcome
 * item when there are no messages, and marks each message with its mute-button state. It also
 * hosts child mute and scroll-to-bottom view models and switches between following new messages
 * and leaving the list where the user put it. It connects the chat service while the activity is
 * visible and disconnects it when the activity is hidden. Everything is wired in init and owned by
 * this view model, so every subscription is disposed with it.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionManager
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.chat.Message
import co.cytero.core.data.chat.MessagesSource
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.chat.ChatsController
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterEqualTo
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.livechat.ChatItemViewData
import co.cytero.videoapp.ui.viewmodel.playback.livechat.LiveChatViewModelFactory
import co.cytero.videoapp.ui.viewmodel.playback.livechat.toMessageItem
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.mute.User
import tv.powr.mute.source.MuteProgressSource

class LiveChatListViewModel(
        private val view : LiveChatList.View,
        private val activityHolder : ActivityHolder,
        private val factory: LiveChatViewModelFactory,
        private val muteProgressSource: MuteProgressSource,
        private val sessionManager: SessionManager,
        private val messagesSource: MessagesSource,
        private val chat: ChatsController.Chat,
        private val stringResources: StringResources,
        private val schedulers: SchedulersSet,
        private val openLogin : (EmailAuthParameters) -> Unit
): LiveChatList.ViewModel, ViewModel by BaseViewModel() {

    /**
     * Auto keeps the list pinned to the newest message; Manual means the user has scrolled away
     * from the bottom, which shows the scroll-to-bottom button.
     */
    private enum class ScrollMode { Manual, Auto }

    override val error: Observable<Unit>
    /**
     * Current scroll mode of the chat list.
     */
    private val scrollMode: BehaviorSubject<ScrollMode>

    init {
        this.error = messagesSource.error
                .events()
        // Starts as Auto so the first message update already scrolls to the bottom, and so
        // withLatestFrom in observeScrollingBehaviour has a value to read from the start.
        this.scrollMode = BehaviorSubject.createDefault(ScrollMode.Auto)

        // Runs view.destroy when this view model is disposed.
        this += Observables.doOnDispose {
            view.destroy()
        }
        observeMessages()
        observeMute()
        observeScrollingBehaviour()
        reconnectChat()
    }

    private fun observeMessages() {
        // The progress indicator shows until the first message list arrives, and each later
        // emission keeps it hidden.
        this += messagesSource.messages
                .map { false }
                .startWith(true)
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::setProgressVisibility)

        // switchMap drops the previous combination whenever a new message list arrives.
        // combineLatest emits nothing until both the mute-progress set and the session user have
        // emitted once. After that, a change in either one reapplies the mute state without
        // remapping the messages.
        this += messagesSource.messages
                .map(::mapMessages)
                .switchMap { messagesViewData ->
                    Observable.combineLatest(
                            muteProgressSource.usersUnderProgress,
                            sessionManager.user,
                            BiFunction<Set<User>, Optional<co.cytero.core.api.model.User>, List<ChatItemViewData>> { muteProgress, user ->
                                messagesViewData.map { item ->
                                    item.changeMuteState(muteProgress, user)
                                }
                            }
                    )
                }
                .observeOn(schedulers.main)
                .subscribeNoErrors(view::setItems)
    }

    private fun observeMute() {
        // Private chats get no mute view model or mute view.
        if (chat is ChatsController.Chat.Private) {
            return
        }
        val viewProvider = view.provideMuteView()
        // The mute view model is added to this one and disposed with it; its loginRequired
        // subscription belongs to the mute view model.
        this += factory
                .createMute(viewProvider)
                .also { muteViewModel ->
                    muteViewModel +=
                            muteViewModel.loginRequired
                                    .subscribeNoErrors {
                                        openLogin(EmailAuthParameters(
                                                true,
                                                false,
                                                "from_live_chat"
                                        ))
                                    }
                }
    }

    private fun mapMessages(messages : List<Message>) : List<ChatItemViewData> {
        val items = messages.map(Message::toMessageItem)
        // An empty message list is replaced by a single welcome item. Public chats get the plain
        // welcome text and every other chat gets the invite variant. The resource id doubles as
        // the item id, so the item stays stable across emissions.
        return if (items.isEmpty()) {
            val welcomeMessageRes = when (chat) {
                is ChatsController.Chat.Public -> R.string.chat_welcome_message
                else -> R.string.chat_welcome_message_with_invite
            }
            listOf(ChatItemViewData.WelcomeItem(
                    id = welcomeMessageRes.toLong(),
                    message = stringResources.getString(welcomeMessageRes),
            ))
        } else {
            items
        }
    }

    private fun ChatItemViewData.changeMuteState(
        muteProgress: Set<User>,
        userOp: Optional<co.cytero.core.api.model.User>
    ): ChatItemViewData {
        // Only message items carry a mute state; welcome and other items pass through unchanged.
        return if (this is ChatItemViewData.MessageItem) {
            val isMuteProgress = muteProgress.any { muteProgressUser ->
                muteProgressUser.id == user.id
            }
            // With no signed-in user, every message in a non-private chat shows the button.
            // Example: the signed-in user has id 7. A message by user 7 gets None. A message by
            // user 9 in a public chat gets Muting if user 9 is in muteProgress, otherwise
            // NotMuting.
            val showMuteBtn = (userOp !is Some || userOp.value.id != user.id.value) &&
                chat !is ChatsController.Chat.Private
            val mute: ChatItemViewData.MessageItem.Mute = if (showMuteBtn) {
                if (isMuteProgress) {
                    ChatItemViewData.MessageItem.Mute.Muting(
                        contentDescription = stringResources.getString(R.string.muting_hint, user.username)
                    )
                } else {
                    ChatItemViewData.MessageItem.Mute.NotMuting(
                        contentDescription = stringResources.getString(R.string.mute_hint, user.username)
                    )
                }
            } else {
                ChatItemViewData.MessageItem.Mute.None
            }
            return copy(mute = mute)
        } else {
            this
        }
    }

    private fun observeScrollingBehaviour() {
        val onScrollToBottomClicked = PublishSubject.create<Unit>()
        val scrollToBottomView = view.provideScrollToBottomView()
        // The scroll-to-bottom button is visible exactly while the mode is Manual.
        val showWhen = this.scrollMode
                .distinctUntilChanged()
                .map {
                    it == ScrollMode.Manual
                }
        val viewModelScrollToBottom = factory.createScrollToBottom(scrollToBottomView, showWhen)
        // Button clicks are forwarded into the local subject so that both the mode logic and the
        // scroll logic below can react to them.
        viewModelScrollToBottom += viewModelScrollToBottom.clicks
                .observeOn(schedulers.main)
                .subscribeNoErrors(onScrollToBottomClicked::onNext)
        this += viewModelScrollToBottom

        // The mode is re-evaluated whenever scrolling settles to Idle or the user touches the
        // list. If the list can still scroll down, the user is away from the bottom, so the mode
        // becomes Manual; otherwise it is Auto.
        val scrollModeScrolling = Observable.merge(
                this.view.onScrollStateChanged.filterEqualTo(LiveChatList.ScrollState.Idle),
                this.view.onTouchEvents
        )
                .map {
                    if (this.view.canScrollDown()) {
                        ScrollMode.Manual
                    } else {
                        ScrollMode.Auto
                    }
                }
        val scrollModeClicked = onScrollToBottomClicked.map { ScrollMode.Auto }
        // Each time the session becomes authorized, the mode returns to Auto.
        val scrollModeAuthorized = sessionManager.sessionType
                .map(SessionTypeSource.SessionType::isAuthorized)
                .filterTrue()
                .map { ScrollMode.Auto }

        // The three sources are merged into one mode stream. distinctUntilChanged stops the
        // subject from being fed the same mode twice in a row.
        this += Observable
                .merge(
                        scrollModeScrolling,
                        scrollModeClicked,
                        scrollModeAuthorized,
                )
                .distinctUntilChanged()
                .observeOn(schedulers.main)
                .subscribeNoErrors(this.scrollMode)

        // After each messages update the list scrolls to the bottom only in Auto mode. A click on
        // the button always scrolls, whatever the mode.
        this += view.onMessagesUpdated
                .withLatestFrom(this.scrollMode) { _, mode -> mode == ScrollMode.Auto }
                .mergeWith(onScrollToBottomClicked.map { true })
                .filterTrue()
                .observeOn(schedulers.main)
                .subscribeNoErrors { view.scrollToBottom() }
    }

    private fun reconnectChat() {
        // startWith(true) connects the chat immediately. distinctUntilChanged prevents repeated
        // connect or disconnect calls for the same visibility, and the calls run on the io
        // scheduler.
        this += activityHolder.visibility
                .startWith(true)
                .distinctUntilChanged()
                .observeOn(schedulers.io)
                .subscribeNoErrors {
                    if (it) {
                        chat.service.connect()
                    } else {
                        chat.service.disconnect()
                    }
                }
    }
}
