/*
 * Turns a video playback event into the JSON body sent for analytics. The from function maps each
 * handled event subtype to a type string, and it always takes the video id from videoItemId and
 * the channel id from videoGroupId. Only load events add loadTime and only failures add code; in
 * every other case both stay null.
 */
package co.cytero.core.data.entity.analytics

import co.cytero.core.analytics.core.Event
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoPlaybackEventRequest(
    @Json(name = "videoUid") val videoId: String,
    @Json(name = "channelId") val channelId: String,
    @Json(name = "type") val type: String,
    @Json(name = "code") val code: Int? = null,
    @Json(name = "loadTime") val loadTime: Long? = null,
) {

    /**
     * Example: a Loaded event whose preparing is 1200 yields type load, loadTime 1200 and code
     * null.
     */
    companion object {

        /**
         * The when is used as an expression with no else branch, so it must cover every subtype of
         * Event.Video.Playback. Any new subtype needs its own branch here before this compiles.
         */
        fun from(event: Event.Video.Playback): VideoPlaybackEventRequest = when (event) {
            is Event.Video.Playback.Skipped ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "skip",
                )

            is Event.Video.Playback.AdLoaded ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "adLoad",
                )

            is Event.Video.Playback.AdPlayingStarted ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "adImpression",
                )

            is Event.Video.Playback.EightyPercent ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "eightyPercent",
                )

            is Event.Video.Playback.Loaded ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "load",
                    loadTime = event.preparing,
                )

            is Event.Video.Playback.Failed ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "error",
                    code = event.reason,
                )

            is Event.Video.Playback.Ended ->
                VideoPlaybackEventRequest(
                    event.videoInfo.videoItemId,
                    event.videoInfo.videoGroupId,
                    "end",
                )
        }
    }
}
