package co.cytero.core.data.network.api

import co.cytero.core.data.entity.pager.PageResponse
import co.cytero.core.data.entity.search.SearchItem
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints (own Retrofit on config.searchBaseUrl, Moshi, no interceptors: no __site, __source or
 * app-version, no cookies):
 * - GET /v2/sites/{microsite}/search/videos?query=&page=&limit=       -> PageResponse<SearchItem.Video>
 * - GET /v2/sites/{microsite}/search/movies?query=&page=&limit=       -> PageResponse<SearchItem.Movie>
 * - GET /v2/sites/{microsite}/search/series?query=&page=&limit=       -> PageResponse<SearchItem.Series>
 * - GET /v2/sites/{microsite}/search/live-events?query=&page=&limit=  -> PageResponse<SearchItem.LiveEvent>
 * - GET /v2/sites/{microsite}/search/episodes?query=&page=&limit=     -> PageResponse<SearchItem.Episode>
 * PageResponse is {meta:{total}, data:[{uid, proxyThumbnail, title, freeToWatch}]}; live events also
 * carry publishedDateTimestamp (ms) and ended. page counts from 1, limit is the page size, total
 * counts every match of the query.
 */
interface SearchApi {

    @GET("/v2/sites/{microsite}/search/videos")
    fun searchVideos(
        @Path("microsite") microsite: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<PageResponse<SearchItem.Video>>

    @GET("/v2/sites/{microsite}/search/movies")
    fun searchMovies(
        @Path("microsite") microsite: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<PageResponse<SearchItem.Movie>>

    @GET("/v2/sites/{microsite}/search/series")
    fun searchSeries(
        @Path("microsite") microsite: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<PageResponse<SearchItem.Series>>

    @GET("/v2/sites/{microsite}/search/live-events")
    fun searchEvents(
        @Path("microsite") microsite: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<PageResponse<SearchItem.LiveEvent>>

    @GET("/v2/sites/{microsite}/search/episodes")
    fun searchEpisodes(
        @Path("microsite") microsite: String,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<PageResponse<SearchItem.Episode>>
}
