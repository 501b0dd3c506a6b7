package co.cytero.core.data.network.api

import co.cytero.core.data.entity.analytics.LiveChannelSkippedRequest
import co.cytero.core.data.entity.analytics.LiveChannelWatchedRequest
import co.cytero.core.data.entity.analytics.PageViewRequest
import co.cytero.core.data.entity.analytics.VideoPlaybackEventRequest
import co.cytero.core.data.entity.analytics.VideoShareRequest
import co.cytero.core.data.entity.analytics.VideoWatchedRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Endpoints (own Retrofit on config.endpoint, Moshi, with the parent client's interceptors: __site,
 * __source query and app-version header; header device-type is the app source, "api_source" text of
 * the phone or "tv_source" of the TV). Every answer is an empty body:
 * - POST /v2/sites/{microsite}/analytics/live-channels/skipped  body LiveChannelSkippedRequest{liveChannelId,type="skip"}
 * - POST /v2/sites/{microsite}/analytics/live-channels/watched  body LiveChannelWatchedRequest{liveChannelId,duration (s)}
 * - POST /v2/sites/{microsite}/analytics/videos/shared          body VideoShareRequest{channelId,contentId,type,videoUid}
 * - POST /v2/sites/{microsite}/analytics/videos/watched         body VideoWatchedRequest{duration (s),videoUid,channelId,contentProgress (s),contentDuration (s)}
 * - POST /v2/sites/{microsite}/analytics/live-events/watched    body VideoWatchedRequest{duration (s),videoUid,channelId}
 * - POST /v2/sites/{microsite}/analytics/videos/playback        body VideoPlaybackEventRequest{videoUid,channelId,type=skip|adLoad|adImpression|eightyPercent|load|error|end,code,loadTime}
 * - POST /v2/sites/{microsite}/analytics/page-views             body PageViewRequest{page}
 */
interface AnalyticsApi {

    @POST("/v2/sites/{microsite}/analytics/live-channels/skipped")
    fun sendLiveChannelSkipped(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: LiveChannelSkippedRequest
    ): Single<Unit>

    @POST("/v2/sites/{microsite}/analytics/live-channels/watched")
    fun sendLiveChannelWatched(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: LiveChannelWatchedRequest
    ): Single<Unit>

    @POST("/v2/sites/{microsite}/analytics/videos/shared")
    fun sendVideoShare(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: VideoShareRequest
    ): Single<Unit>

    @POST("/v2/sites/{microsite}/analytics/videos/watched")
    fun sendVideoWatched(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: VideoWatchedRequest
    ): Single<Unit>

    @POST("/v2/sites/{microsite}/analytics/live-events/watched")
    fun sendLiveEventWatched(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: VideoWatchedRequest
    ): Single<Unit>

    @POST("/v2/sites/{microsite}/analytics/videos/playback")
    fun sendVideoPlaybackEvent(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: VideoPlaybackEventRequest
    ): Single<Unit>

    @POST("/v2/sites/{microsite}/analytics/page-views")
    fun sendPageView(
        @Header("device-type") source: String,
        @Path("microsite") microsite: String,
        @Body body: PageViewRequest
    ): Single<Unit>
}
