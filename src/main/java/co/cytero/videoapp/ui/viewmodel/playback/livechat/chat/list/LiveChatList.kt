package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list

import co.cytero.videoapp.ui.viewmodel.mute.user.mute.Mute
import co.cytero.videoapp.ui.viewmodel.playback.livechat.ChatItemViewData
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.scrolltobottom.ScrollToBottom
import io.reactivex.Observable

object LiveChatList {
    enum class ScrollState { Idle, Dragging, Settling }

    interface View {
        fun setProgressVisibility(isVisible: Boolean)

        fun setItems(items: List<ChatItemViewData>)

        fun provideMuteView(): Mute.View

        fun provideScrollToBottomView(): ScrollToBottom.View

        val onScrollStateChanged: Observable<ScrollState>

        /**
         * Emits when a touch on the list ends.
         */
        val onTouchEvents: Observable<Unit>

        fun canScrollDown(): Boolean

        /**
         * Emits once the items given to setItems are laid out in the list.
         */
        val onMessagesUpdated: Observable<Unit>

        fun scrollToBottom()

        fun destroy()
    }

    interface ViewModel : tv.powr.arch.ViewModel {
        /**
         * Emits when the messages could not be loaded.
         */
        val error: Observable<Unit>
    }
}
