/*
 * Asks the chat-ban endpoint for the microsite current at call time whether the user is banned,
 * and passes the response on whole as NetworkResult.Success through CommonPipelines.resultPipe.
 */
package co.cytero.core.data.network.service

import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.ChatBannedApi
import co.cytero.core.data.network.entity.response.ChatIsBannedResponse
import io.reactivex.Single

interface ChatBannedApiService {

    /**
     * Whether the signed-in user is banned from posting in chat, and until when.
     */
    fun isBanned(): Single<NetworkResult<ChatIsBannedResponse>>

    class Impl(
        private val api: ChatBannedApi,
        private val pipelines: CommonPipelines,
        private val micrositeProvider: MicrositeProvider
    ) : ChatBannedApiService {

        // The microsite is read on every call, so a switch of microsite is seen by the next check.
        override fun isBanned(): Single<NetworkResult<ChatIsBannedResponse>> =
            pipelines.resultPipe(api.isBanned(micrositeProvider.getMicrosite())) { NetworkResult.Success(it) }
    }
}
