/*
 * Builds the view models for the live chat screen, handing each one services from
 * LiveChatDependencies plus a few objects shared across the whole screen. The Impl keeps one
 * dialog factory, mute factory, chat service factory and chats controller per instance, each
 * created lazily on first use, so all view models it builds share them. The root, live chat and
 * list view models receive the factory itself, so they build their child view models through it.
 * The chats controller and every message source get child disposables made from the disposable
 * passed in.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat

import co.cytero.core.data.chat.ChatService
import co.cytero.core.data.chat.ChatServiceFactory
import co.cytero.core.data.chat.MessagesSource
import co.cytero.core.data.chat.MessagesWithHistorySource
import co.cytero.core.data.chat.MuteFilteringMessageSource
import co.cytero.core.data.playback.chat.ChatsController
import co.cytero.core.data.playback.chat.ChatsController.Chat
import co.cytero.core.data.playback.chat.ChatsController.Chat.Public
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.core.util.ActivityHolder
import co.cytero.di.dependencies.LiveChatDependencies
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.mute.user.MuteFactory
import co.cytero.videoapp.ui.viewmodel.mute.user.mute.Mute
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error.ChatError
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error.ChatErrorViewModel
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list.LiveChatList
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list.LiveChatListViewModel
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.scrolltobottom.ScrollToBottom
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.scrolltobottom.ScrollToBottomViewModel

import io.reactivex.Observable

/**
 * Every method returns a new ViewModel for one chat component; openLogin is passed through
 * unchanged so nested components can start email login.
 */
interface LiveChatViewModelFactory {
    fun createRoot(
        view: LiveChats.View,
        openLogin: (EmailAuthParameters) -> Unit
    ): LiveChats.ViewModel
    fun createLiveChat(
        chat: Chat,
        openLogin: (EmailAuthParameters) -> Unit
    ): LiveChat.ViewModel
    /**
     * The caller picks which ChatService the input field talks to and whether it handles bans;
     * both go straight into the view model.
     */
    fun createLiveChatInputField(
        view: LiveChatInputField.View,
        chatService: ChatService,
        handleBanned: Boolean,
        openLogin: (EmailAuthParameters) -> Unit
    ): LiveChatInputField.ViewModel
    fun createLiveChatList(
        view: LiveChatList.View,
        chat: Chat,
        openLogin: (EmailAuthParameters) -> Unit
    ): LiveChatList.ViewModel

    fun createScrollToBottom(
        view: ScrollToBottom.View,
        isVisible: Observable<Boolean>
    ): ScrollToBottom.ViewModel

    fun createChatError(
        view: ChatError.View
    ): ChatError.ViewModel

    fun createMute(view: Mute.View): Mute.ViewModel

    /**
     * Each create call makes a new view model, while the lazy helpers below are built at most once
     * per Impl and then reused.
     */
    class Impl(
        private val dependencies: LiveChatDependencies,
        private val activityHolder: ActivityHolder,
        private val playbackQueueController: PlaybackQueueController,
        private val disposable: AddDisposable
    ) : LiveChatViewModelFactory {
        /**
         * activityHolder.activity is read on first access, not at construction, so the factory
         * keeps whatever activity is held at that moment for its lifetime.
         */
        private val dialogFactory: Dialog.Factory.Impl by lazy {
            Dialog.Factory.Impl(activityHolder.activity)
        }

        /**
         * Shares dialogFactory and the parent disposable. Its muteProgressSource, muteSource and
         * createMute are all used below, so list views, message filtering and mute view models
         * work against the same mute state.
         */
        private val muteFactory: MuteFactory.Impl by
            lazy {
                MuteFactory.Impl(
                    dependencies = dependencies,
                    disposable = disposable,
                    dialogFactory = dialogFactory
                )
            }

        /**
         * Used only by chatsController, which creates chat services through it.
         */
        private val chatServiceFactory: ChatServiceFactory.Impl by lazy {
            ChatServiceFactory.Impl(
                networkConnectionSource = dependencies.provideNetworkConnectionSource(),
                schedulers = dependencies.provideSchedulersSet(),
                chatConfigProvider = dependencies.provideChatConfigProvider()
            )
        }

        /**
         * Gets a single child disposable when first built, and the same controller is then handed
         * to every root view model this Impl creates.
         */
        private val chatsController: ChatsController.Impl by lazy {
            ChatsController.Impl(
                chatServiceFactory = chatServiceFactory,
                uuidGenerator = dependencies.provideUidGenerator(),
                privateChatEnabledProvider = dependencies.providePrivateChatEnabledProvider(),
                playbackQueueController = playbackQueueController,
                disposable = disposable.newChildDisposable()
            )
        }

        /**
         * Passing this as factory lets the root view model build its children through the same
         * shared helpers.
         */
        override fun createRoot(
            view: LiveChats.View,
            openLogin: (EmailAuthParameters) -> Unit
        ): LiveChats.ViewModel =
            LiveChats.ViewModel.Impl(
                view = view,
                activityHolder = activityHolder,
                factory = this,
                chatMessagesEnabledProvider = dependencies.provideChatMessagesEnabledProvider(),
                chatsController = chatsController,
                schedulers = dependencies.provideSchedulersSet(),
                stringResources = dependencies.provideStringResources(),
                dialogFactory = dialogFactory,
                shareUrlProvider = dependencies.provideShareUrlProvider(),
                permissionsProvider = dependencies.permissionsProvider(),
                openLogin = openLogin
            )

        /**
         * Needs only the chat and schedulers, plus this factory for building its children.
         */
        override fun createLiveChat(
            chat: Chat,
            openLogin: (EmailAuthParameters) -> Unit
        ): LiveChat.ViewModel =
            LiveChat.ViewModel.Impl(
                factory = this,
                chat = chat,
                schedulers = dependencies.provideSchedulersSet(),
                openLogin = openLogin
            )

        override fun createLiveChatInputField(
            view: LiveChatInputField.View,
            chatService: ChatService,
            handleBanned: Boolean,
            openLogin: (EmailAuthParameters) -> Unit
        ): LiveChatInputField.ViewModel =
            LiveChatInputField.ViewModel.Impl(
                view = view,
                chatService = chatService,
                activityHolder = activityHolder,
                schedulersSet = dependencies.provideSchedulersSet(),
                chatMessagesEnabledProvider = dependencies.provideChatMessagesEnabledProvider(),
                userNameSource = dependencies.provideUserNameSource(),
                userIdSource = dependencies.provideUserIdSource(),
                sessionManager = dependencies.provideSessionManager(),
                timeDateFormatter = dependencies.provideTimeDateFormatter(),
                stringResources = dependencies.provideStringResources(),
                handleBanned = handleBanned,
                openLogin = openLogin
            )

        /**
         * provideMessagesSource runs on every call, so each list gets its own history source and
         * its own child disposable, never one shared with another list.
         */
        override fun createLiveChatList(
            view: LiveChatList.View,
            chat: Chat,
            openLogin: (EmailAuthParameters) -> Unit
        ): LiveChatList.ViewModel =
            LiveChatListViewModel(
                view = view,
                activityHolder = activityHolder,
                factory = this,
                muteProgressSource = muteFactory.muteProgressSource,
                sessionManager = dependencies.provideSessionManager(),
                messagesSource = provideMessagesSource(chat),
                chat = chat,
                stringResources = dependencies.provideStringResources(),
                schedulers = dependencies.provideSchedulersSet(),
                openLogin = openLogin
            )

        // Public chats additionally filter out messages from muted users.
        private fun provideMessagesSource(chat: Chat): MessagesSource {
            // Wraps the chat's own service and takes a fresh child disposable made from the
            // factory's disposable.
            val messageSource = MessagesWithHistorySource(
                chat.service,
                disposable.newChildDisposable()
            )
            // For example, a Public chat gets a MuteFilteringMessageSource wrapping the history
            // source with muteFactory.muteSource. Any other Chat subtype gets the history source
            // with no mute filtering.
            return if (chat is Public) {
                MuteFilteringMessageSource(
                    messageSource,
                    muteFactory.muteSource
                )
            } else {
                messageSource
            }
        }

        /**
         * Whether the button shows is driven by the isVisible stream from the caller. The view
         * model gets that stream and the schedulers, nothing else.
         */
        override fun createScrollToBottom(
            view: ScrollToBottom.View,
            isVisible: Observable<Boolean>
        ): ScrollToBottom.ViewModel =
            ScrollToBottomViewModel(
                view,
                dependencies.provideSchedulersSet(),
                isVisible
            )

        /**
         * Needs only the view, so it gets no dependencies from this factory.
         */
        override fun createChatError(view: ChatError.View): ChatError.ViewModel =
            ChatErrorViewModel(
                view
            )

        /**
         * Goes through the shared muteFactory, so mute view models use the same dialog factory and
         * mute sources as the chat lists.
         */
        override fun createMute(view: Mute.View): Mute.ViewModel =
            muteFactory.createMute(view)
    }
}
