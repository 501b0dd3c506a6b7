/*
 * Retrofit service that adds, lists and removes entries in the /me watch list of one site, chosen
 * by the sitename path segment.
 */
package co.cytero.core.data.network.api

import co.cytero.core.data.network.entity.response.WatchLaterResponse
import co.cytero.core.data.watchlater.AddWatchLaterRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WatchLaterApi {
    /**
     * Add and remove return Single<Unit>, so callers learn only whether the call succeeded, not
     * any response content.
     */
    @POST("/v2/me/sites/{sitename}/watch-list")
    fun addToWatchLater(
        @Path("sitename") microsite: String,
        @Body addRequest: AddWatchLaterRequest
    ): Single<Unit>

    /**
     * Only pageSize is sent as a query parameter, with no cursor or offset.
     */
    @GET("/v2/me/sites/{sitename}/watch-list")
    fun getWatchLater(
        @Path("sitename") microsite: String,
        @Query("pageSize") pageSize: Int
    ): Single<WatchLaterResponse>

    @DELETE("/v2/me/sites/{sitename}/watch-list/{contentId}")
    fun removeFromWatchLater(
        @Path("sitename") microsite: String,
        @Path("contentId") contentId: String
    ): Single<Unit>
}
