/*
 * Reads and adds the timeline moments of a video through MomentsApi. Each call goes through
 * CommonPipelines.resultPipe with a mapper that wraps the success value.
 */
package co.cytero.core.data.network.service

import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.MomentsApi
import co.cytero.core.data.network.entity.request.AddMomentRequest
import co.cytero.core.data.network.entity.response.TimeSplitMoments
import io.reactivex.Single

interface MomentsApiService {

    fun getMoments(contentId: String): Single<NetworkResult<List<TimeSplitMoments>>>

    /**
     * Gives the id the server assigned to the new moment.
     */
    fun addMoment(userId: String, videoUid: String, text: String, timestamp: Long): Single<NetworkResult<String>>

    class Impl(
        private val api: MomentsApi,
        private val pipelines: CommonPipelines
    ) : MomentsApiService {

        // The list from the API is passed on unchanged.
        override fun getMoments(contentId: String): Single<NetworkResult<List<TimeSplitMoments>>> =
            pipelines.resultPipe(api.getMoments(contentId)) { NetworkResult.Success(it) }

        // The API takes videoUid before userId, the reverse of this method's order. The body holds
        // timestamp then text, and only the id of the MomentIdResponse is kept.
        override fun addMoment(userId: String, videoUid: String, text: String, timestamp: Long): Single<NetworkResult<String>> =
            pipelines.resultPipe(api.addMoment(videoUid, userId, AddMomentRequest(timestamp, text))) { NetworkResult.Success(it.id) }
    }
}
