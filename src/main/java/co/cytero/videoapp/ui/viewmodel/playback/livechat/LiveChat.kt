/*
 * Runs the live chat panel, which shows either the message list or an error state in one content
 * slot, with an input field that lasts for the whole binding. bind starts with the list. An error
 * from the list model flows through the error subject to showError, and a retry from the error
 * model flows through retry back to showList. The View builds each child view, empties the shared
 * chat list container before inflating new content, and pads the root for the keyboard or
 * navigation bar.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat

import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.chat.ChatsController
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.doOnApplyWindowInsets
import co.cytero.extenstions.find
import co.cytero.extenstions.inflate
import co.cytero.extenstions.setPadding
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.SwapDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error.ChatError
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error.ChatErrorView
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list.LiveChatList
import co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.list.LiveChatListView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object LiveChat {
    interface ViewModel : Disposable {
        fun bind(view: View)
        fun unbind()

        class Impl(
            private val factory: LiveChatViewModelFactory,
            private val chat: ChatsController.Chat,
            private val schedulers: SchedulersSet,
            private val openLogin: (EmailAuthParameters) -> Unit,
        ) : BaseViewModel(), ViewModel {
            // Collects everything bind creates so unbind can clear it in one step;
            // contentDisposable is created as its child.
            private val innerDisposable: Disposables = newChildDisposable()
            // Holds the current content model, either the list or the error state; each set call
            // replaces the one held before.
            private val contentDisposable: SwapDisposable = innerDisposable.newChildSwapDisposable()
            // Relays failures from whichever list model is current to the subscription made in
            // bind, which switches to the error view.
            private val error = PublishSubject.create<Unit>()
            // Relays retry requests from the error model; bind answers them by rebuilding the
            // list.
            private val retry = PublishSubject.create<Unit>()

            override fun bind(view: View) {
                showList(view)
                // Both relays move to the main scheduler because their handlers inflate views.
                innerDisposable += error.observeOn(schedulers.main).subscribeNoErrors {
                    showError(view)
                }
                innerDisposable += retry.observeOn(schedulers.main).subscribeNoErrors {
                    showList(view)
                }
                // The input field is created once per bind, outside contentDisposable, so it
                // survives swaps between list and error. It receives the chat service and whether
                // the chat is public.
                innerDisposable += factory.createLiveChatInputField(
                    view.createInputFieldView(),
                    chat.service,
                    chat is ChatsController.Chat.Public,
                    openLogin,
                )
            }

            private fun showList(view: View) {
                contentDisposable.set {
                    // The relay subscription is added to the model itself, which ties it to that
                    // model's lifetime rather than the view model's.
                    factory.createLiveChatList(
                        view.createChatListView(),
                        chat,
                        openLogin
                    ).also { model ->
                        model += model.error.subscribeNoErrors(error::onNext)
                    }
                }
            }

            private fun showError(view: View) {
                contentDisposable.set {
                    factory.createChatError(
                        view.createChatErrorView(),
                    ).also { model ->
                        model += model.retry.subscribeNoErrors(retry::onNext)
                    }
                }
            }

            // Clears what bind added, including the content held by its child contentDisposable,
            // so a later bind starts from the list again.
            override fun unbind() {
                innerDisposable.clear()
            }
        }
    }

    interface View {
        fun createChatListView(): LiveChatList.View
        fun createChatErrorView(): ChatError.View
        fun createInputFieldView(): LiveChatInputField.View

        class Impl(private val root: ViewGroup) : View {
            private val chatList: ViewGroup = root.find(R.id.chat_list)
            private val inputFieldContainer: ViewGroup = root.find(R.id.input_field_container)
            init {
                // Lets children draw into the bottom padding added below instead of being cut off
                // at it.
                root.clipToPadding = false
                root.clipChildren = false
                // Keep the content above the keyboard or the navigation bar, whichever is taller
                root.doOnApplyWindowInsets { view, insets, initial ->
                    val bottom = maxOf(
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    )
                    // The padding is the layout's own bottom padding plus the taller inset. With
                    // 16 initial, a 300 keyboard and a 48 navigation bar, the bottom padding
                    // becomes 316. Returning the insets passes them on unchanged.
                    view.setPadding(bottom = initial.bottom + bottom)
                    insets
                }
            }
            /**
             * Both content builders empty chatList first, so the list and the error state replace
             * each other in the same container.
             */
            override fun createChatListView(): LiveChatList.View {
                chatList.removeAllViews()
                chatList.inflate(R.layout.live_chat_list, true) as ViewGroup
                return LiveChatListView(root)
            }

            override fun createChatErrorView(): ChatError.View {
                chatList.removeAllViews()
                return ChatErrorView(chatList.inflate(R.layout.mob_view_list_error_state, true) as ViewGroup)
            }

            /**
             * The input field has its own container, which the content swaps never touch.
             */
            override fun createInputFieldView(): LiveChatInputField.View {
                return LiveChatInputField.View.Impl(inputFieldContainer)
            }
        }
    }
}
