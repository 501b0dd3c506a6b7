/*
 * Wraps ChatApi for one chat id and subscribes to the chat only while the UI has called connect
 * and the device reports a network connection. connect and disconnect push into a subject that is
 * combined with the network state. Both inputs start as false, so no subscription is made until
 * each reports true. Disposing the supplied container unsubscribes from the chat and stops the
 * API.
 */
package co.cytero.core.data.chat

import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.platform.NetworkConnectionSource
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface ChatService {

    val newMessage: Observable<Message>

    fun historyMessages(): Observable<NetworkResult<List<Message>>>

    fun sendMessage(message: ChatMessageRequest): Observable<NetworkResult<Unit>>

    fun connect()

    fun disconnect()

    val isConnected: Observable<Boolean>

    class Impl(
        private val chatApi: ChatApi,
        private val chatId: ChatApi.ChatId,
        disposable: AddDisposable,
        connectionSource: NetworkConnectionSource
    ) : ChatService {

        private companion object {
            const val HISTORY_COUNT = 100
        }

        private val isUiConnected = PublishSubject.create<Boolean>()

        override val newMessage: Observable<Message> = chatApi.newMessage

        override val isConnected: Observable<Boolean> = chatApi.isConnected()

        init {
            disposable += Observables.doOnDispose {
                chatApi.unsubscribeFromChat(chatId)
                chatApi.stop()
            }

            // Example: the UI is connected and the network drops, giving false and
            // chatApi.disconnect(); when the network returns, subscribeToChat runs again.
            // distinctUntilChanged stops repeated calls for an unchanged state.
            disposable += Observables
                .combineLatest(
                    isUiConnected.startWith(false),
                    connectionSource.isConnected.startWith(false)
                ) { isUiConnected: Boolean, isConnected: Boolean ->
                    isUiConnected && isConnected
                }
                .distinctUntilChanged()
                .subscribeNoErrors { isConnected ->
                    if (isConnected) {
                        chatApi.subscribeToChat(chatId)
                    } else {
                        chatApi.disconnect()
                    }
                }
        }

        // Requests HISTORY_COUNT, that is 100, messages for this service's chat id.
        override fun historyMessages(): Observable<NetworkResult<List<Message>>> =
            chatApi.historyMessages(HISTORY_COUNT, chatId)

        override fun sendMessage(message: ChatMessageRequest): Observable<NetworkResult<Unit>> =
            chatApi.sendMessage(message, chatId)

        override fun connect() {
            isUiConnected.onNext(true)
        }

        override fun disconnect() {
            isUiConnected.onNext(false)
        }
    }
}
