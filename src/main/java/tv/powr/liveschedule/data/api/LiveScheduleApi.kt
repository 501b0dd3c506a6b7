package tv.powr.liveschedule.data.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Endpoint (shared Retrofit, Gson, __site/__source query and app-version header):
 * - GET /v2/sites/{microsite}/assets/{assetId}/live-schedule
 *     -> [LiveScheduleResponse{date:"yyyy-MM-dd", events:[VideoItem]}]
 *   The live events of the schedule asset grouped by the day they start, days in order; a day
 *   before today holds the events that started then and are still on.
 */
interface LiveScheduleApi {

    @GET("/v2/sites/{microsite}/assets/{assetId}/live-schedule")
    fun getLiveSchedule(
        @Path("microsite") microsite: String,
        @Path("assetId") assetId: String
    ): Single<List<LiveScheduleResponse>>
}
