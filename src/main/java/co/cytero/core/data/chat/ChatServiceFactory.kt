package co.cytero.core.data.chat

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.platform.NetworkConnectionSource
import co.cytero.extenstions.rx2.AddDisposable
import com.pubnub.api.PubNub

/**
 * Opens the chat of a live event: the public one on the channel named by the video id, a private
 * one on "<video id>.<secret key>". Each chat gets its own PubNub client, which stops when the
 * given disposable is disposed. Null while chat is not configured (no PubNub keys).
 */
interface ChatServiceFactory {

    fun createPublic(videoId: VideoId, disposable: AddDisposable): ChatService?

    fun createPrivate(videoId: VideoId, secretKey: SecretChatKey, disposable: AddDisposable): ChatService?

    class Impl(
        private val networkConnectionSource: NetworkConnectionSource,
        private val schedulers: SchedulersSet,
        private val chatConfigProvider: ChatConfigProvider
    ) : ChatServiceFactory {

        override fun createPublic(videoId: VideoId, disposable: AddDisposable): ChatService? =
            create(ChatApi.ChatId(videoId.id), disposable)

        override fun createPrivate(videoId: VideoId, secretKey: SecretChatKey, disposable: AddDisposable): ChatService? =
            create(ChatApi.ChatId("${videoId.id}.${secretKey.value}"), disposable)

        private fun create(chatId: ChatApi.ChatId, disposable: AddDisposable): ChatService? {
            val config = chatConfigProvider.chatConfig ?: return null
            val chatApi = ChatApi.Impl(PubNub(config.config), schedulers.io)
            return ChatService.Impl(chatApi, chatId, disposable, networkConnectionSource)
        }
    }
}
