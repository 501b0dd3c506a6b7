/*
 * Fetches play URLs for a video or a guide channel. Each call passes the current microsite and the
 * plain id string unwrapped from the typed id, and wraps the whole response in
 * NetworkResult.Success through CommonPipelines.resultPipe.
 */
package co.cytero.core.data.network.service

import co.cytero.core.api.model.response.VideoUrlResponse
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.PlayUrlApi
import co.cytero.core.data.network.entity.response.EpgUrlResponse
import io.reactivex.Single

/**
 * Play URLs of videos and live channels. Failures keep their original exception (an HttpException
 * for 4xx), because the content source provider reads the status and body.
 */
interface PlayUrlApiService {

    fun getVideoUrl(id: VideoId): Single<NetworkResult<VideoUrlResponse>>

    fun getEpgUrl(id: EpgChannelId): Single<NetworkResult<EpgUrlResponse>>

    class Impl(
        private val api: PlayUrlApi,
        private val pipelines: CommonPipelines,
        private val micrositeProvider: MicrositeProvider
    ) : PlayUrlApiService {

        // id.id unwraps the VideoId for the path or query.
        override fun getVideoUrl(id: VideoId): Single<NetworkResult<VideoUrlResponse>> =
            pipelines.resultPipe(api.getVideoUrl(micrositeProvider.getMicrosite(), id.id)) { NetworkResult.Success(it) }

        // Same as getVideoUrl, but for an EpgChannelId and the guide-channel endpoint.
        override fun getEpgUrl(id: EpgChannelId): Single<NetworkResult<EpgUrlResponse>> =
            pipelines.resultPipe(api.getEpgUrl(micrositeProvider.getMicrosite(), id.id)) { NetworkResult.Success(it) }
    }
}
