package co.cytero.core.data.continuewatching

import co.cytero.core.api.model.VideoItems
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Endpoint (shared Retrofit, Gson, __site/__source query and app-version header, session cookie):
 * - GET /v2/me/sites/{microsite}/continue-watching -> VideoItems{items:[VideoItem], hasMore}
 *   The items the user started and has not finished, the most recently watched first. Progress is
 *   saved through POST /v2/me/sites/{microsite}/history/{type}/content/{contentId} and removed
 *   through DELETE /v2/me/sites/{microsite}/history-progress/{videoUid} (CyteroApi).
 */
interface ContinueWatchingApi {

    @GET("/v2/me/sites/{microsite}/continue-watching")
    fun getContinueWatching(@Path("microsite") microsite: String): Single<VideoItems>
}
