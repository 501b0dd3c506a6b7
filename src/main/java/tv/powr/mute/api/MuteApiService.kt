/*
 * Muted-user calls for one site. Impl puts the microsite it was built with into every MuteApi
 * path. It passes each call through the shared result pipe, which wraps the response body in
 * NetworkResult.Success.
 */
package tv.powr.mute.api

import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Single
import tv.powr.mute.UserId

interface MuteApiService {

    fun getMutedUsers(): Single<NetworkResult<List<User>>>

    fun mute(id: UserId): Single<NetworkResult<Unit>>

    fun unmute(id: UserId): Single<NetworkResult<Unit>>

    class Impl(
        private val api: MuteApi,
        private val pipelines: CommonPipelines,
        private val microsite: String
    ) : MuteApiService {

        // Returns the API's User records unmapped; toUser turns each into the mute screens' User.
        override fun getMutedUsers(): Single<NetworkResult<List<User>>> =
            pipelines.resultPipe(api.getMutedUsers(microsite)) { NetworkResult.Success(it) }

        // The path gets UserId.value as it stands.
        override fun mute(id: UserId): Single<NetworkResult<Unit>> =
            pipelines.resultPipe(api.mute(microsite, id.value)) { NetworkResult.Success(it) }

        override fun unmute(id: UserId): Single<NetworkResult<Unit>> =
            pipelines.resultPipe(api.unmute(microsite, id.value)) { NetworkResult.Success(it) }
    }
}
