/*
 * Sends analytics events to the server through AnalyticsApi. Each method in Impl builds a request
 * body from its arguments. It posts that body together with the app source text and the microsite,
 * which is read from MicrositeProvider at call time, so a microsite change applies to the next
 * event. Every call goes through the private send helper, which passes the Unit Single to
 * CommonPipelines.resultPipe and wraps its value in NetworkResult.Success. No state is kept
 * between calls, so the methods may be called in any order.
 */
package co.cytero.core.data.network.service

import co.cytero.core.analytics.core.Event
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.entity.analytics.LiveChannelSkippedRequest
import co.cytero.core.data.entity.analytics.LiveChannelWatchedRequest
import co.cytero.core.data.entity.analytics.PageViewRequest
import co.cytero.core.data.entity.analytics.VideoPlaybackEventRequest
import co.cytero.core.data.entity.analytics.VideoShareRequest
import co.cytero.core.data.entity.analytics.VideoWatchedRequest
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.api.AnalyticsApi
import io.reactivex.Single

/**
 * Server-side analytics. Every call ends in a NetworkResult and never errors, so a failed report
 * does not break the tracker's stream.
 */
interface AnalyticsApiService {

    /**
     * Only the channel name is sent, in a LiveChannelSkippedRequest.
     */
    fun sendEpgChannelSkippedEvent(epgChannelName: String): Single<NetworkResult<Unit>>

    /**
     * The channel name and duration travel together in one LiveChannelWatchedRequest.
     */
    fun sendEpgChannelWatchedEvent(epgChannelName: String, duration: Long): Single<NetworkResult<Unit>>

    /**
     * In Impl, shareTo goes out as channelId, shareContentUrl as contentId (it may be null), the
     * type as its value text and assetId as videoUid.
     */
    fun sendShareEvent(
        shareTo: String,
        shareContentUrl: String?,
        shareType: Event.Video.Share.Type,
        assetId: String
    ): Single<NetworkResult<Unit>>

    /**
     * currentPosition and totalDuration are sent as contentProgress and contentDuration, next to
     * the watched duration.
     */
    fun sendVideoWatchedEvent(
        videoId: String,
        account: String,
        duration: Long,
        currentPosition: Long,
        totalDuration: Long
    ): Single<NetworkResult<Unit>>

    /**
     * Uses the same VideoWatchedRequest body as sendVideoWatchedEvent, but without progress and
     * total duration.
     */
    fun sendLiveEventWatchedEvent(eventId: String, account: String, duration: Long): Single<NetworkResult<Unit>>

    /**
     * The body is built from the event by VideoPlaybackEventRequest.from.
     */
    fun sendVideoPlaybackEvent(event: Event.Video.Playback): Single<NetworkResult<Unit>>

    fun sendPageViewAnalytics(page: String): Single<NetworkResult<Unit>>

    /**
     * source is the app source text ("api_source" of the phone, "tv_source" of the TV), sent as the
     * device-type header.
     */
    class Impl(
        private val api: AnalyticsApi,
        private val pipelines: CommonPipelines,
        private val micrositeProvider: MicrositeProvider,
        private val source: String
    ) : AnalyticsApiService {

        // The microsite is read on each call rather than stored, so every event carries the
        // current one.
        override fun sendEpgChannelSkippedEvent(epgChannelName: String) =
            send(api.sendLiveChannelSkipped(source, micrositeProvider.getMicrosite(), LiveChannelSkippedRequest(epgChannelName)))

        override fun sendEpgChannelWatchedEvent(epgChannelName: String, duration: Long) =
            send(api.sendLiveChannelWatched(source, micrositeProvider.getMicrosite(), LiveChannelWatchedRequest(epgChannelName, duration)))

        override fun sendShareEvent(
            shareTo: String,
            shareContentUrl: String?,
            shareType: Event.Video.Share.Type,
            assetId: String
        ) = send(
            api.sendVideoShare(
                source,
                micrositeProvider.getMicrosite(),
                VideoShareRequest(channelId = shareTo, contentId = shareContentUrl, type = shareType.value, videoUid = assetId)
            )
        )

        override fun sendVideoWatchedEvent(
            videoId: String,
            account: String,
            duration: Long,
            currentPosition: Long,
            totalDuration: Long
        ) = send(
            api.sendVideoWatched(
                source,
                micrositeProvider.getMicrosite(),
                VideoWatchedRequest(
                    duration = duration,
                    videoUid = videoId,
                    channelId = account,
                    contentProgress = currentPosition,
                    contentDuration = totalDuration
                )
            )
        )

        // Goes to the live-event endpoint. contentProgress and contentDuration are left to the
        // request's defaults.
        override fun sendLiveEventWatchedEvent(eventId: String, account: String, duration: Long) =
            send(
                api.sendLiveEventWatched(
                    source,
                    micrositeProvider.getMicrosite(),
                    VideoWatchedRequest(duration = duration, videoUid = eventId, channelId = account)
                )
            )

        override fun sendVideoPlaybackEvent(event: Event.Video.Playback) =
            send(api.sendVideoPlaybackEvent(source, micrositeProvider.getMicrosite(), VideoPlaybackEventRequest.from(event)))

        override fun sendPageViewAnalytics(page: String) =
            send(api.sendPageView(source, micrositeProvider.getMicrosite(), PageViewRequest(page)))

        // All seven events end here. The API Single carries Unit, so the success mapper only wraps
        // it.
        private fun send(call: Single<Unit>): Single<NetworkResult<Unit>> =
            pipelines.resultPipe(call) { NetworkResult.Success(it) }
    }
}
