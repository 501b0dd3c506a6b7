/*
 * Keeps a public chat and an optional private chat in step with the playback queue. Each time the
 * queue reports Success and the latest current video is a live event, a public chat is opened,
 * plus a private one when the feature is on and the video already carries a secret key. A caller
 * can also ask for a new private chat, which gets a freshly generated key. Any queue state other
 * than Success or Error tears both chats down. Results go out through subjects that start at None,
 * and each chat's subscriptions live in its own child disposable.
 */
package co.cytero.core.data.playback.chat

import co.cytero.core.data.chat.ChatService
import co.cytero.core.data.chat.ChatServiceFactory
import co.cytero.core.data.chat.PrivateChatEnabledProvider
import co.cytero.core.data.chat.SecretChatKey
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.UuidGenerator
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.withLatestFrom
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional
import tv.powr.koptional.rxjava2.filterSome

interface ChatsController {

    val isPrivateChatEnabled: Boolean

    fun createPrivateChat()

    fun removePrivateChat()

    val publicChat: Observable<Optional<Chat.Public>>

    val privateChat: Observable<Optional<Chat.Private>>

    class Impl(
        private val chatServiceFactory: ChatServiceFactory,
        uuidGenerator: UuidGenerator,
        privateChatEnabledProvider: PrivateChatEnabledProvider,
        playbackQueueController: PlaybackQueueController,
        disposable: AddDisposable,
    ) : ChatsController {

        private val createPrivateChatTrigger = PublishSubject.create<Unit>()

        private val publicChatDisposable = disposable.newChildDisposable()

        private val privateChatDisposable = disposable.newChildDisposable()

        // Empty values are dropped, and the latest video is replayed to later subscribers while
        // any subscriber remains, so the state pairing below always sees the last known video.
        private val currentVideo =
            playbackQueueController.currentVideo
                .filterSome()
                .replay(1)
                .refCount()

        override val isPrivateChatEnabled: Boolean = privateChatEnabledProvider.isEnabled

        override val publicChat = BehaviorSubject.createDefault<Optional<Chat.Public>>(None)

        override val privateChat = BehaviorSubject.createDefault<Optional<Chat.Private>>(None)

        init {
            // Each Success state is matched with the latest current video, and videos that are not
            // live events are skipped, so no chat opens for them.
            disposable += playbackQueueController.state
                .ofType(PlaybackQueueController.State.Success::class.java)
                .mapToLatestFrom(currentVideo)
                .ofType(PlayingVideoEntity.LiveEvent::class.java)
                .subscribeNoErrors { video ->
                    createOpenChat(video = video)

                    // A key already on the video joins that existing private chat instead of
                    // generating a new one.
                    if (isPrivateChatEnabled && video.secretChatKey != null) {
                        createPrivateChatInternal(
                            video = video,
                            secretChatKey = video.secretChatKey,
                        )
                    }
                }

            if (isPrivateChatEnabled) {
                // The trigger is only subscribed when the feature was enabled at construction;
                // otherwise createPrivateChat emits into a subject nobody observes.
                disposable += createPrivateChatTrigger
                    .withLatestFrom(currentVideo)
                    .subscribeNoErrors { (_, video) ->
                        if (video !is PlayingVideoEntity.LiveEvent) return@subscribeNoErrors

                        // A standard 36-character UUID becomes 32 lowercase hex characters, and
                        // the fixed US locale keeps lowercasing independent of the device
                        // language.
                        val secretChatKey = SecretChatKey(
                            uuidGenerator.createUuid().replace("-", "").lowercase(Locale.US)
                        )

                        createPrivateChatInternal(
                            video = video,
                            secretChatKey = secretChatKey
                        )
                    }
            }

            // Loading-type states clear both chats, while Error leaves any existing chats in
            // place.
            disposable += playbackQueueController.state
                .filter { it !is PlaybackQueueController.State.Success && it !is PlaybackQueueController.State.Error }
                .subscribeNoErrors {
                    removePublicChat()
                    removePrivateChat()
                }
        }

        private fun createOpenChat(video: PlayingVideoEntity) {
            // The factory may return null, in which case None is published.
            val chat = chatServiceFactory
                .createPublic(videoId = video.video.id, disposable = publicChatDisposable)
                ?.let { Chat.Public(it) }

            publicChat.onNext(chat.toOptional())
        }

        private fun createPrivateChatInternal(
            video: PlayingVideoEntity.LiveEvent,
            secretChatKey: SecretChatKey
        ) {
            // Subscriptions from the previous private chat are dropped first, so the old service
            // does not keep running beside the new one.
            privateChatDisposable.clear()

            val chat = chatServiceFactory.createPrivate(
                videoId = video.video.id,
                secretKey = secretChatKey,
                disposable = privateChatDisposable
            )?.let {
                Chat.Private(
                    service = it,
                    secretKey = secretChatKey,
                    playingVideoEntity = video
                )
            }

            privateChat.onNext(chat.toOptional())
        }

        private fun removePublicChat() {
            publicChatDisposable.clear()

            publicChat.onNext(None)
        }

        // Only signals; the chat is built in the init subscriber using the latest current video.
        override fun createPrivateChat() {
            createPrivateChatTrigger.onNext(Unit)
        }

        override fun removePrivateChat() {
            privateChatDisposable.clear()

            privateChat.onNext(None)
        }
    }

    /**
     * Private also carries its key and live video so consumers can identify or share that chat.
     */
    sealed class Chat {
        abstract val service: ChatService

        data class Public(override val service: ChatService) : Chat()

        data class Private(
            override val service: ChatService,
            val secretKey: SecretChatKey,
            val playingVideoEntity: PlayingVideoEntity.LiveEvent,
        ) : Chat()
    }
}
