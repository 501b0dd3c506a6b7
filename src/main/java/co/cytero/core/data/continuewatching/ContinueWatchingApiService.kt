/*
 * Fetches the user's continue watching items for the current microsite, wrapped in a NetworkResult
 * that callers branch on as Success or Error.
 */
package co.cytero.core.data.continuewatching

import co.cytero.core.api.model.VideoItems
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Single

interface ContinueWatchingApiService {

    /**
     * The items the user started and has not finished, most recently watched first.
     */
    fun getContinueWatching(): Single<NetworkResult<VideoItems>>

    class Impl(
        private val api: ContinueWatchingApi,
        private val micrositeProvider: MicrositeProvider,
        private val pipelines: CommonPipelines
    ) : ContinueWatchingApiService {

        // The microsite is read anew on each call, and resultPipe wraps a successful VideoItems in
        // NetworkResult.Success.
        override fun getContinueWatching(): Single<NetworkResult<VideoItems>> =
            pipelines.resultPipe(api.getContinueWatching(micrositeProvider.getMicrosite())) { NetworkResult.Success(it) }
    }
}
