/*
 * Runs paged searches over five content kinds, all built the same way. Each method reads the
 * current microsite and calls the matching SearchApi endpoint with the caller's query and page
 * plus the fixed page size. It then hands that call to CommonPipelines.resultPipe with a lambda
 * that wraps the decoded page in NetworkResult.Success. The microsite is read when the method
 * runs, not later, so a Single that is stored and used afterwards keeps the microsite it was built
 * with.
 */
package co.cytero.core.data.network.service

import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.entity.pager.PageResponse
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.SearchApi
import io.reactivex.Single

/**
 * Each method differs only in which SearchItem subtype fills the returned PageResponse.
 */
interface SearchApiService {

    fun searchVideos(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Video>>>
    fun searchMovies(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Movie>>>
    fun searchSeries(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Series>>>
    fun searchEvents(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.LiveEvent>>>
    fun searchEpisodes(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Episode>>>

    /**
     * All three dependencies are shared by every search method, so adding a content kind means one
     * new endpoint on SearchApi and one method here in the same form.
     */
    class Impl(
        private val api: SearchApi,
        private val pipelines: CommonPipelines,
        private val micrositeProvider: MicrositeProvider
    ) : SearchApiService {

        override fun searchVideos(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Video>>> {
            // Both arguments go to the API as given, with no check, so any page number or empty
            // query is sent unchanged. Only the Success branch is built here; any other
            // NetworkResult comes from resultPipe.
            return pipelines.resultPipe(api.searchVideos(micrositeProvider.getMicrosite(), query, page, DEFAULT_LIMIT)) { NetworkResult.Success(it) }
        }

        override fun searchMovies(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Movie>>> {
            return pipelines.resultPipe(api.searchMovies(micrositeProvider.getMicrosite(), query, page, DEFAULT_LIMIT)) { NetworkResult.Success(it) }
        }

        override fun searchSeries(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Series>>> {
            return pipelines.resultPipe(api.searchSeries(micrositeProvider.getMicrosite(), query, page, DEFAULT_LIMIT)) { NetworkResult.Success(it) }
        }

        override fun searchEvents(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.LiveEvent>>> {
            return pipelines.resultPipe(api.searchEvents(micrositeProvider.getMicrosite(), query, page, DEFAULT_LIMIT)) { NetworkResult.Success(it) }
        }

        override fun searchEpisodes(query: String, page: Int): Single<NetworkResult<PageResponse<SearchItem.Episode>>> {
            return pipelines.resultPipe(api.searchEpisodes(micrositeProvider.getMicrosite(), query, page, DEFAULT_LIMIT)) { NetworkResult.Success(it) }
        }

        private companion object {
            /**
             * Every search asks for 20 items per page, and callers cannot change this value.
             */
            @Deprecated("default page size is 20, consider min paging size it is 10, thus not much has to be loaded")
            const val DEFAULT_LIMIT = 20
        }
    }
}
