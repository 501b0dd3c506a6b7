package co.cytero.core.data.epg

import co.cytero.core.api.model.response.GetEpgResponse
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.videoapp.api.CyteroApi
import io.reactivex.Single

/**
 * The EPG routes of CyteroApi: the guide of an EPG asset, and the history entry of a watched live
 * channel (which makes it show under "recently watched").
 */
interface EpgApiService {

    fun fetchEpg(epgId: String): Single<NetworkResult<GetEpgResponse>>

    fun saveWatchedChannel(channelId: EpgChannelId): Single<NetworkResult<Unit>>

    /**
     * source is the app source text, sent as the device-type header of the history entry.
     */
    class Impl(
        private val api: CyteroApi,
        private val micrositeProvider: MicrositeProvider,
        private val pipelines: CommonPipelines,
        private val source: String
    ) : EpgApiService {

        override fun fetchEpg(epgId: String): Single<NetworkResult<GetEpgResponse>> =
            pipelines.resultPipe(api.loadEpg(micrositeProvider.microsite, epgId), wrapSuccess = FetchEpgToSuccess)

        override fun saveWatchedChannel(channelId: EpgChannelId): Single<NetworkResult<Unit>> =
            pipelines.resultPipe(
                api.saveWatchedChannel(source, micrositeProvider.microsite, channelId.id).map { Unit },
                wrapSuccess = SaveWatchedChannelToSuccess
            )
    }
}
