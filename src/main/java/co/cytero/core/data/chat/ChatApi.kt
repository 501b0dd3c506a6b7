/*
 * Wraps a PubNub client as a chat transport exposed through RxJava observables. Connection state
 * and incoming messages come from listeners that each subscriber registers on the shared PubNub
 * instance and removes on dispose. History loading and publishing run blocking PubNub calls on the
 * injected io scheduler. They report their outcome as NetworkResult values rather than stream
 * errors. Channel membership is managed separately through subscribeToChat and
 * unsubscribeFromChat, because the listener-based streams never subscribe to a channel themselves.
 * Timetokens are divided by TIMESTAMP_DIVIDER before they reach callers.
 */
package co.cytero.core.data.chat

import co.cytero.core.data.network.NetworkResult
import com.pubnub.api.PubNub
import com.pubnub.api.PubNubException
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import io.reactivex.Observable
import io.reactivex.Scheduler

interface ChatApi {

    data class ChatId(val value: String)

    val newMessage: Observable<Message>

    fun historyMessages(count: Int, chatId: ChatId): Observable<NetworkResult<List<Message>>>

    fun sendMessage(message: ChatMessageRequest, chatId: ChatId): Observable<NetworkResult<Unit>>

    fun subscribeToChat(chatId: ChatId)

    fun unsubscribeFromChat(chatId: ChatId)

    fun disconnect()

    fun stop()

    fun isConnected(): Observable<Boolean>

    class Impl(
        private val pubNub: PubNub,
        private val ioScheduler: Scheduler
    ) : ChatApi {
        /**
         * Cold stream: each subscriber registers its own status listener, so two subscribers mean
         * two listeners on the same client, and nothing is emitted until PubNub reports a status.
         */
        private val isConnected = Observable
            .create<Boolean> { emitter ->

                val callback = object : PubNubSubscribeCallbackAdapter() {

                    override fun status(pubnub: PubNub, pnStatus: PNStatus) {
                        // Maps every status callback to a flag, true when the status is not an
                        // error and false when it is, so repeated statuses can emit the same value
                        // again.
                        emitter.onNext(!pnStatus.isError)
                    }
                }

                pubNub.addListener(callback)

                // Removing the listener on dispose keeps the client from calling into an emitter
                // whose subscriber is gone.
                emitter.setCancellable {
                    pubNub.removeListener(callback)
                }
            }

        override val newMessage: Observable<Message> = Observable
            .create<Message> { emitter ->

                val callback = object : PubNubSubscribeCallbackAdapter() {

                    override fun message(pubnub: PubNub, result: PNMessageResult) {

                        // Payloads that ChatMessage.map cannot turn into a chat message yield null
                        // and are dropped without any emission.
                        val m = ChatMessage.map(result.message, result.userMetadata) ?: return

                        // Integer division of the timetoken, e.g. 17000000000000000 / 10000 =
                        // 1700000000000.
                        emitter.onNext(
                            Message(
                                m,
                                result.timetoken / TIMESTAMP_DIVIDER
                            )
                        )
                    }
                }

                pubNub.addListener(callback)

                emitter.setCancellable {
                    pubNub.removeListener(callback)
                }
            }

        override fun isConnected() = isConnected

        override fun subscribeToChat(chatId: ChatId) {
            pubNub.subscribe().channels(listOf(chatId.value)).execute()
        }

        override fun unsubscribeFromChat(chatId: ChatId) {
            pubNub.unsubscribe().channels(listOf(chatId.value)).execute()
        }

        override fun disconnect() {
            pubNub.disconnect()
        }

        override fun stop() {
            pubNub.destroy()
        }

        override fun historyMessages(
            count: Int,
            chatId: ChatId
        ): Observable<NetworkResult<List<Message>>> {

            // The blocking history call runs inside create and is moved to ioScheduler by
            // subscribeOn, so each subscription performs a new request and emits one
            // NetworkResult.
            return Observable
                .create<NetworkResult<List<Message>>> { emitter ->

                    val operation = pubNub
                        .history()
                        .channel(chatId.value)
                        .count(count)
                        .start(null)
                        .includeTimetoken(true)
                        .includeMeta(true)

                    try {
                        // sync blocks until the response arrives or throws PubNubException.
                        val state = operation.sync()

                        state?.let {
                            // Null items and items whose entry and meta do not map to a
                            // ChatMessage are removed by filterNotNull, so the list can be shorter
                            // than count, and a null messages list becomes empty.
                            val messagesList = it.messages
                                ?.map {item ->
                                    item?.let { message ->
                                        ChatMessage
                                            .map(message.entry, message.meta)
                                            ?.let {
                                                    chatMessage ->
                                                Message(chatMessage, message.timetoken / TIMESTAMP_DIVIDER)
                                            }
                                    }
                                }
                                ?.filterNotNull()
                                ?: emptyList()

                            emitter.onNext(NetworkResult.Success(messagesList))
                        } ?: run {
                            // A null response is reported as success with an empty list, not as an
                            // error.
                            emitter.onNext(NetworkResult.Success(emptyList()))
                        }
                    } catch (e: PubNubException) {
                        // PubNub failures become an Error value instead of an onError signal, so
                        // they do not terminate the stream.
                        emitter.onNext(NetworkResult.Error(e))
                    }

                }
                .subscribeOn(ioScheduler)
        }

        override fun sendMessage(message: ChatMessageRequest, chatId: ChatId) = Observable
            .create<NetworkResult<Unit>> { emitter ->
                try {

                    // Publishes over POST with storage enabled and sends the request's metadata as
                    // PubNub meta alongside the message body.
                    val state = pubNub.publish()
                        .usePOST(true)
                        .channel(chatId.value)
                        .shouldStore(true)
                        .message(message)
                        .meta(message.metadata)
                        .sync()

                    // Success requires a timetoken in the response; a null response or a missing
                    // timetoken becomes an Error with a generic "Unknown" throwable.
                    if (state?.timetoken != null) {
                        emitter.onNext(NetworkResult.Success(Unit))
                    } else {
                        emitter.onNext(NetworkResult.Error(Throwable("Unknown")))
                    }
                } catch (e: PubNubException) {
                    emitter.onNext(NetworkResult.Error(e))
                }
            }
            .subscribeOn(ioScheduler)
    }

    companion object {
        @Deprecated(
            message = "Из 17танных символов сделать нужное число - divide не домелся"
        )
        /**
         * Every timetoken handed to callers is integer-divided by this value, which drops the
         * remainder.
         */
        const val TIMESTAMP_DIVIDER = 10000
    }
}
