/*
 * Renders live-chat items in a RecyclerView and turns the list's own callbacks into Rx streams for
 * whoever drives LiveChatList.View. Lists passed to setItems go to a composite adapter, which
 * diffs them with chatItemDiff and gives each item to the welcome or the message delegate by its
 * type. Mute taps in message rows flow into onMuteClicked, which is exposed only through the
 * Mute.View from provideMuteView. The init block wires the layout, adapter and listeners. destroy
 * removes the listeners and detaches the adapter, so the list emits nothing after it.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list

import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.extenstions.find
import co.cytero.extenstions.setInvisible
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.mute.user.mute.Mute
import co.cytero.videoapp.ui.viewmodel.playback.livechat.ChatItemViewData
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.scrolltobottom.ScrollToBottom
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chatItemDiff
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Date
import tv.powr.mute.User

/**
 * The chat's message list, newest at the bottom. root holds the views of live_chat_list.
 */
class LiveChatListView(private val root: ViewGroup) : LiveChatList.View {
    private val recyclerView = root.find<RecyclerView>(R.id.chat_messages)

    private val progress = root.find<ProgressBar>(R.id.chat_progress)

    /**
     * A PublishSubject keeps no history, so a mute tap made before anyone subscribes to onMuteUser
     * is lost.
     */
    private val onMuteClicked = PublishSubject.create<User>()

    override val onScrollStateChanged = PublishSubject.create<LiveChatList.ScrollState>()

    /**
     * Emits each time a finger lifts or a gesture is cancelled inside the list, and never on down
     * or move events.
     */
    override val onTouchEvents = PublishSubject.create<Unit>()

    /**
     * Fires from the submitList callback, once per setItems call, after the new list is in the
     * adapter.
     */
    override val onMessagesUpdated = PublishSubject.create<Unit>()

    /**
     * Each delegate claims its items through isMatchingType: the message delegate takes
     * MessageItem and the welcome delegate takes WelcomeItem. The mute callback is bound here, so
     * every message row reports into onMuteClicked.
     */
    private val adapter = AsyncCompositeDelegateAdapter(
        chatItemDiff,
        MessageAdapter(onMuteClicked::onNext),
        WelcomeAdapter()
    )

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Maps the RecyclerView's scroll states. SCROLL_STATE_IDLE and any value not listed
            // fall into the else branch and become Idle.
            onScrollStateChanged.onNext(
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> LiveChatList.ScrollState.Dragging
                    RecyclerView.SCROLL_STATE_SETTLING -> LiveChatList.ScrollState.Settling
                    else -> LiveChatList.ScrollState.Idle
                }
            )
        }
    }

    private val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        // Returning false never intercepts the gesture, so scrolling and row clicks keep working
        // and the listener only watches for the gesture's end.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
                onTouchEvents.onNext(Unit)
            }
            return false
        }
    }

    init {
        // stackFromEnd pins a short list to the bottom of the view, so three messages sit just
        // above the bottom edge rather than at the top.
        recyclerView.layoutManager = LinearLayoutManager(root.context).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnItemTouchListener(touchListener)
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        progress.setVisibilityWithFade(isVisible)
    }

    override fun setItems(items: List<ChatItemViewData>) {
        // Reported after the diff is applied, so a scroll to the bottom reaches the new last item.
        adapter.submitList(items) { onMessagesUpdated.onNext(Unit) }
    }

    /**
     * Each call returns a new object, but every one reads the same onMuteClicked subject and shows
     * toasts with the list's context.
     */
    override fun provideMuteView(): Mute.View = object : Mute.View {
        override val onMuteUser: Observable<User> = onMuteClicked

        override fun showToast(text: String) {
            Toast.makeText(root.context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each call wraps the same scroll_to_bottom button in a new Impl that has its own shared click
     * stream.
     */
    override fun provideScrollToBottomView(): ScrollToBottom.View =
        ScrollToBottom.View.Impl(root.find(R.id.scroll_to_bottom))

    /**
     * True while rows remain below the viewport, for example after the user scrolled up. False at
     * the bottom or when every row fits on screen.
     */
    override fun canScrollDown(): Boolean = recyclerView.canScrollVertically(1)

    override fun scrollToBottom() {
        // With 12 items the list jumps to position 11. The count check skips an empty list, where
        // count - 1 would be -1.
        val count = adapter.itemCount
        if (count > 0) recyclerView.scrollToPosition(count - 1)
    }

    /**
     * Call this last: afterwards no scroll or touch events reach the subjects, and the
     * RecyclerView no longer holds the adapter.
     */
    override fun destroy() {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnItemTouchListener(touchListener)
        recyclerView.adapter = null
    }

    private class WelcomeAdapter :
        DelegateAdapter.BaseListItemDelegateAdapter<ChatItemViewData.WelcomeItem, ChatItemViewData, WelcomeViewHolder>() {
        override val layoutRes: Int
            get() = R.layout.live_chat_welcome_item

        override fun isMatchingType(item: Any): Boolean = item is ChatItemViewData.WelcomeItem

        override fun createViewHolder(view: View): RecyclerView.ViewHolder = WelcomeViewHolder(view)
    }

    private class WelcomeViewHolder(view: View) : BaseViewHolder<ChatItemViewData.WelcomeItem>(view) {
        private val message = view.find<TextView>(R.id.message)

        override fun bind(item: ChatItemViewData.WelcomeItem) {
            message.text = item.message
        }
    }

    private class MessageAdapter(
        private val onMuteClick: (User) -> Unit
    ) : DelegateAdapter.BaseListItemDelegateAdapter<ChatItemViewData.MessageItem, ChatItemViewData, MessageViewHolder>() {
        override val layoutRes: Int
            get() = R.layout.live_chat_message_item

        override fun isMatchingType(item: Any): Boolean = item is ChatItemViewData.MessageItem

        override fun createViewHolder(view: View): RecyclerView.ViewHolder = MessageViewHolder(view, onMuteClick)
    }

    private class MessageViewHolder(
        view: View,
        private val onMuteClick: (User) -> Unit
    ) : BaseViewHolder<ChatItemViewData.MessageItem>(view) {
        private val username = view.find<TextView>(R.id.username)
        private val verified = view.find<View>(R.id.verified)
        private val time = view.find<TextView>(R.id.time)
        private val message = view.find<TextView>(R.id.message)
        private val mute = view.find<ImageButton>(R.id.mute)
        private val progress = view.find<ProgressBar>(R.id.progress)

        override fun bind(item: ChatItemViewData.MessageItem) {
            username.text = item.user.username
            verified.setVisible(item.isVerified)
            // item.time is read as epoch milliseconds. getTimeFormat follows the device's 12- or
            // 24-hour setting, so the same value can show as 3:05 PM or 15:05.
            time.text = DateFormat.getTimeFormat(time.context).format(Date(item.time))
            message.text = item.message
            // Every branch sets the button's click listener, so a recycled row never keeps the
            // handler of the item it showed before.
            when (val state = item.mute) {
                ChatItemViewData.MessageItem.Mute.None -> {
                    mute.setVisible(false)
                    progress.setVisible(false)
                    mute.setOnClickListener(null)
                }
                is ChatItemViewData.MessageItem.Mute.Muting -> {
                    // Kept invisible rather than gone, so the row keeps its width while muting.
                    mute.setInvisible()
                    progress.setVisible(true)
                    progress.contentDescription = state.contentDescription
                    mute.setOnClickListener(null)
                }
                is ChatItemViewData.MessageItem.Mute.NotMuting -> {
                    // Only this state makes the button tappable, and its content description comes
                    // from the item's mute state.
                    mute.setVisible(true)
                    progress.setVisible(false)
                    mute.contentDescription = state.contentDescription
                    // Captures item.user at bind time, so a tap reports the user of the row as it
                    // was bound.
                    mute.setOnClickListener { onMuteClick(item.user) }
                }
            }
        }

        /**
         * Payloads are ignored, and any partial update rebinds the whole row.
         */
        override fun bind(item: ChatItemViewData.MessageItem, payloads: List<Any>) {
            bind(item)
        }

        override fun unbind() {
            // Drops the listener so that a holder that is off screen can't report the user it
            // showed last.
            mute.setOnClickListener(null)
        }
    }
}
