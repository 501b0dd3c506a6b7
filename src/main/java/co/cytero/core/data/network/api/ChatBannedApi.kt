package co.cytero.core.data.network.api

import co.cytero.core.data.network.entity.response.ChatIsBannedResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Endpoint (shared Retrofit, Gson, __site/__source query and app-version header, session cookie):
 * - GET /v2/me/sites/{microsite}/chat/banned -> ChatIsBannedResponse{isBanned, bannedUntilTimestamp (ms, null when not banned or banned for good)}
 */
interface ChatBannedApi {

    @GET("/v2/me/sites/{microsite}/chat/banned")
    fun isBanned(@Path("microsite") microsite: String): Single<ChatIsBannedResponse>
}
