/*
 * Works out whether the current user may post chat messages from the session type, the chat ban
 * check and the stored user name. switchMap restarts the work on each distinct session type and
 * drops the previous ban request and name stream. Anonymous sessions go straight to disabled, and
 * the final distinctUntilChanged hides repeated equal states.
 */
package co.cytero.core.data.chat

import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.chat.ChatMessagesEnabled
import co.cytero.core.data.entity.profile.UserNames
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.entity.response.ChatIsBannedResponse
import co.cytero.core.data.network.service.ChatBannedApiService
import co.cytero.core.data.profile.UserNameSource
import co.cytero.extenstions.rx2.Observables

import io.reactivex.Observable

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface ChatMessagesEnabledProvider {

    fun provideChatMessagesEnabled(): Observable<ChatMessagesEnabled>

    class Impl(
        private val chatBannedApiService: ChatBannedApiService,
        private val sessionTypeSource: SessionTypeSource,
        private val userNameSource: UserNameSource
    ) : ChatMessagesEnabledProvider {

        override fun provideChatMessagesEnabled(): Observable<ChatMessagesEnabled> {
            return sessionTypeSource
                .sessionType
                .distinctUntilChanged()
                .switchMap { sessionType: SessionTypeSource.SessionType ->
                    if (sessionType.isAnonymous) {
                        Observable.just(ChatMessagesEnabled.Disabled.Anonymous)
                    } else {
                        // The ban check runs once for each new non-anonymous session type, and
                        // combineLatest emits nothing until it returns.
                        val chatIsBanned = chatBannedApiService.isBanned()
                            .toObservable()

                        Observables.combineLatest(
                            chatIsBanned,
                            userNameSource.userName
                        ) { banned: NetworkResult<ChatIsBannedResponse>, name: Optional<UserNames> ->
                            when {
                                // A ban outranks the name check, and any non-Success ban result
                                // counts as not banned.
                                banned is NetworkResult.Success && banned.data.isBanned -> {
                                    ChatMessagesEnabled.Disabled.Banned(banned.data.until)
                                }
                                // Example: a signed-in user with no stored name gets EmptyName;
                                // when a non-empty name arrives, combineLatest re-emits Enabled if
                                // no ban applies.
                                name is None || name is Some && name.value.isEmpty -> {
                                    ChatMessagesEnabled.Disabled.EmptyName
                                }
                                else -> {
                                    ChatMessagesEnabled.Enabled
                                }
                            }
                        }
                    }

                }
                .distinctUntilChanged()
        }
    }
}
