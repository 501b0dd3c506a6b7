package co.cytero.core.data.network.api

import co.cytero.core.api.model.response.VideoUrlResponse
import co.cytero.core.data.network.entity.response.EpgUrlResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Endpoints (shared Retrofit, Gson, __site/__source query and app-version header, session cookie):
 * - GET /v2/sites/{microsite}/videos/{videoUid}/play-url
 *     -> VideoUrlResponse{success,url,type,notCytero,bundleId,bundleIds,paidAccess,rentalIds,productIds,
 *        drmType,licenseUrl,drmTokenAuthHeader,authToken}
 *        A playable item has success=true and url set. An item the user may not play has no url and
 *        lists what unlocks it in bundleIds / productIds (buy) or rentalIds (rent).
 * - GET /v2/sites/{microsite}/live-channels/{liveChannelId}/play-url
 *     -> EpgUrlResponse{type:"stream"|"DAI", stream{url,sessionUrl,extraParameters}, dai{assetId,apiKey}, bundleIds}
 * Geo-blocked content answers 403 with the body CyteroError{code:121}.
 */
interface PlayUrlApi {

    @GET("/v2/sites/{microsite}/videos/{videoUid}/play-url")
    fun getVideoUrl(
        @Path("microsite") microsite: String,
        @Path("videoUid") videoUid: String
    ): Single<VideoUrlResponse>

    @GET("/v2/sites/{microsite}/live-channels/{liveChannelId}/play-url")
    fun getEpgUrl(
        @Path("microsite") microsite: String,
        @Path("liveChannelId") liveChannelId: String
    ): Single<EpgUrlResponse>
}
