/*
 * Lists, adds and removes watch-later videos for the current microsite through
 * CommonPipelines.resultPipe, each wrapping its payload in NetworkResult.Success. The list call
 * keeps only the videos from the response items, while add and remove pass on their Unit payload.
 */
package co.cytero.core.data.network.service

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.WatchLaterApi
import co.cytero.core.data.watchlater.AddWatchLaterRequest
import io.reactivex.Single

interface WatchLaterApiService {

    /**
     * No page index is taken, so callers get only the first pageSize entries.
     */
    fun provideWatchLater(pageSize: Int): Single<NetworkResult<List<VideoItem>>>

    fun save(contentId: String): Single<NetworkResult<Unit>>

    fun remove(contentId: String): Single<NetworkResult<Unit>>

    class Impl(
        private val api: WatchLaterApi,
        private val pipelines: CommonPipelines,
        private val micrositeProvider: MicrositeProvider
    ) : WatchLaterApiService {

        override fun provideWatchLater(pageSize: Int): Single<NetworkResult<List<VideoItem>>> {
            return pipelines.resultPipe(api.getWatchLater(micrositeProvider.getMicrosite(), pageSize)) {
                // The inner it is one response item, and its order is kept. An empty items list
                // yields an empty list.
                NetworkResult.Success(it.items.map { it.video })
            }
        }

        override fun save(contentId: String): Single<NetworkResult<Unit>> {
            // The id is sent inside an AddWatchLaterRequest, while remove passes it directly to
            // the API.
            return pipelines.resultPipe(api.addToWatchLater(micrositeProvider.getMicrosite(), AddWatchLaterRequest(contentId))) {
                NetworkResult.Success(it)
            }
        }

        override fun remove(contentId: String): Single<NetworkResult<Unit>> {
            return pipelines.resultPipe(api.removeFromWatchLater(micrositeProvider.getMicrosite(), contentId)) {
                NetworkResult.Success(it)
            }
        }

    }

}
