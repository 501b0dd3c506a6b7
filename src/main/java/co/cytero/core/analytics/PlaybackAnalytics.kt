/*
 * Maps playback callbacks to analytics events: each Impl method builds one Event.Video value and
 * hands it to the single Tracker, holding no state of its own. Several events have two overloads,
 * one for the API models VideoItem and VideoGroup and one for VideoInfoEntity and
 * VideoGroupEntity. Each family has its own getVideoInfo that fills the shared
 * Event.Video.VideoInfo. Entity overloads that take durations get milliseconds and divide by
 * SECOND_MS, while model overloads pass numbers through unchanged, so callers such as
 * AnalyticsHelper convert to seconds first.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.tracker.Tracker
import co.cytero.core.analytics.entity.LoadVideoErrorType
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.VideoGroupEntity
import co.cytero.core.data.entity.VideoInfoEntity

interface PlaybackAnalytics {

    // =================================================
    //                     Ads Events
    // =================================================
     fun trackAdRequested(videoItem: VideoItem, videoGroup: VideoGroup)

    // =================================================
    //                     Video Events
    // =================================================

     fun trackAdPlayingStarted(videoGroup: VideoGroup, videoItem: VideoItem)

     /**
      * Model overload: all three values must already be whole seconds.
      */
     fun trackVideoWatched(
        videoItem: VideoItem,
        videoGroup: VideoGroup,
        watchedDurationSec: Long,
        contentProgress: Long,
        contentDuration: Long
    )

     fun trackLiveEventWatched(
        videoItem: VideoItem,
        videoGroup: VideoGroup,
        watchedDurationSec: Long
    )

     fun trackLiveEventWatched(
        video: VideoInfoEntity,
        channel: VideoGroupEntity,
        duration: Long
    )

     /**
      * loadingTime is in milliseconds here, unlike preparingTimeInSec in the model overload.
      */
     fun trackVideoLoaded(
        video: VideoInfoEntity,
        channel: VideoGroupEntity,
        loadingTime: Long
    )

     fun trackVideoLoaded(videoItem: VideoItem, videoGroup: VideoGroup, preparingTimeInSec: Long)

     fun trackVideoSkipped(videoItem: VideoItem, videoGroup: VideoGroup)

     fun trackVideoSkipped(
        video: VideoInfoEntity,
        channel: VideoGroupEntity
    )

     fun trackVideoEightyPercent(videoItem: VideoItem, videoGroup: VideoGroup)

     /**
      * Both failure paths send only a code to the event: FailedReason.code here,
      * LoadVideoErrorType.code in trackVideoLoadFailed.
      */
     fun trackVideoFailed(videoItem: VideoItem, videoGroup: VideoGroup, failedReason: FailedReason)

     fun trackVideoLoadFailed(
        video: VideoInfoEntity,
        channel: VideoGroupEntity,
        errorType: LoadVideoErrorType
    )

     fun trackVideoEnded(videoItem: VideoItem, videoGroup: VideoGroup)

     fun trackVideoEnded(
        video: VideoInfoEntity,
        channel: VideoGroupEntity
    )

     fun trackVideoWatched(
        video: VideoInfoEntity,
        channel: VideoGroupEntity,
        duration: Long,
        videoDuration: Long,
        currentVideoProgress: Long
    )

     /**
      * contentId may be null and is passed on as given.
      */
     fun trackShare(
        videoGroup: VideoGroup,
        contentId: String?,
        type: Event.Video.Share.Type,
        videoItem: VideoItem
    )

     fun trackShare(
        video: VideoInfoEntity,
        channel: VideoGroupEntity
    )


    class Impl(private val tracker: Tracker) : PlaybackAnalytics {

        private companion object {
            private const val SECOND_MS = 1000L
        }

        // =================================================
        //                     Ads Events
        // =================================================
        override fun trackAdRequested(videoItem: VideoItem, videoGroup: VideoGroup) {
            // A request is reported as an AdLoaded event; in this and every model event a null
            // item title becomes an empty string.
            tracker.trackEvent(Event.Video.Playback.AdLoaded(getVideoInfo(videoGroup, videoItem)))
        }

        // =================================================
        //                     Video Events
        // =================================================
        override fun trackVideoSkipped(
            video: VideoInfoEntity,
            channel: VideoGroupEntity
        ) {
            tracker.trackEvent(Event.Video.Playback.Skipped(getVideoInfo(video, channel)))
        }

        override fun trackVideoLoaded(
            video: VideoInfoEntity,
            channel: VideoGroupEntity,
            loadingTime: Long
        ) {
            // Integer division truncates: 2,750 ms of loading reports 2 seconds, and anything
            // under 1,000 ms reports 0.
            tracker.trackEvent(
                Event.Video.Playback.Loaded(getVideoInfo(video, channel), loadingTime / SECOND_MS)
            )
        }

        override fun trackVideoLoadFailed(
            video: VideoInfoEntity,
            channel: VideoGroupEntity,
            errorType: LoadVideoErrorType
        ) {
            tracker.trackEvent(
                Event.Video.Playback.Failed(getVideoInfo(video, channel), errorType.code)
            )
        }

        override fun trackVideoEnded(video: VideoInfoEntity, channel: VideoGroupEntity) {
            tracker.trackEvent(Event.Video.Playback.Ended(getVideoInfo(video, channel)))
        }

        override fun trackVideoWatched(
            video: VideoInfoEntity,
            channel: VideoGroupEntity,
            duration: Long,
            videoDuration: Long,
            currentVideoProgress: Long
        ) {
            // The event takes watched time, progress, then total length, so videoDuration and
            // currentVideoProgress are passed in the opposite order from how this method receives
            // them; each is truncated to whole seconds, for example 90,500 ms becomes 90.
            tracker.trackEvent(
                Event.Video.VideoWatched(
                    getVideoInfo(video, channel),
                    duration / SECOND_MS,
                    currentVideoProgress / SECOND_MS,
                    videoDuration / SECOND_MS
                )
            )
        }

        override fun trackLiveEventWatched(
            video: VideoInfoEntity,
            channel: VideoGroupEntity,
            duration: Long
        ) {
            // Only the watched time is sent; the live event carries no progress or length.
            tracker.trackEvent(
                Event.Video.LiveEventWatched(
                    getVideoInfo(video, channel),
                    duration / SECOND_MS
                )
            )
        }

        // Entity mapping: the group id comes from channel.id.value and the item id from
        // video.id.id.
        private fun getVideoInfo(
            video: VideoInfoEntity,
            channel: VideoGroupEntity
        ) =
            Event.Video.VideoInfo(
                videoGroupId = channel.id.value,
                videoGroupName = channel.title,
                videoItemId = video.id.id,
                videoItemTitle = video.title
            )

        // =================================================
        //                     New Video Events
        // =================================================
         override fun trackShare(
            videoGroup: VideoGroup,
            contentId: String?,
            type: Event.Video.Share.Type,
            videoItem: VideoItem
        ) {
        // Both contentId and type come from the caller, unlike the entity overload, which fixes
        // them.
        tracker.trackEvent(
            Event.Video.Share(
                videoInfo = getVideoInfo(videoGroup, videoItem),
                contentId = contentId,
                type = type
            )
        )
    }

         // The group comes first in this signature, the reverse of trackAdRequested.
         override fun trackAdPlayingStarted(videoGroup: VideoGroup, videoItem: VideoItem) {
        tracker.trackEvent(
            Event.Video.Playback.AdPlayingStarted(getVideoInfo(videoGroup, videoItem))
        )
    }

         override fun trackVideoWatched(
            videoItem: VideoItem,
            videoGroup: VideoGroup,
            watchedDurationSec: Long,
            contentProgress: Long,
            contentDuration: Long
        ) {
        // Named arguments place the seconds values straight onto the event without conversion.
        tracker.trackEvent(
            Event.Video.VideoWatched(
                videoInfo = getVideoInfo(videoGroup, videoItem),
                duration = watchedDurationSec,
                contentProgress = contentProgress,
                contentDuration = contentDuration
            )
        )
    }

         override fun trackLiveEventWatched(
            videoItem: VideoItem,
            videoGroup: VideoGroup,
            watchedDurationSec: Long
        ) {
        tracker.trackEvent(
            Event.Video.LiveEventWatched(
                videoInfo = getVideoInfo(videoGroup, videoItem),
                duration = watchedDurationSec
            )
        )
    }

         override fun trackVideoLoaded(
            videoItem: VideoItem,
            videoGroup: VideoGroup,
            preparingTimeInSec: Long
        ) {
        // preparingTimeInSec is already in seconds, so no SECOND_MS division happens here.
        tracker.trackEvent(
            Event.Video.Playback.Loaded(
                videoInfo = getVideoInfo(videoGroup, videoItem),
                preparing = preparingTimeInSec
            )
        )
    }

         override fun trackVideoSkipped(videoItem: VideoItem, videoGroup: VideoGroup) {
        tracker.trackEvent(
            Event.Video.Playback.Skipped(
                videoInfo = getVideoInfo(videoGroup, videoItem)
            )
        )
    }

         // No entity overload exists, so only the model path reports the eighty-percent milestone.
         override fun trackVideoEightyPercent(videoItem: VideoItem, videoGroup: VideoGroup) {
        tracker.trackEvent(
            Event.Video.Playback.EightyPercent(getVideoInfo(videoGroup, videoItem))
        )
    }

         override fun trackVideoFailed(
            videoItem: VideoItem,
            videoGroup: VideoGroup,
            failedReason: FailedReason
        ) {
        tracker.trackEvent(
            Event.Video.Playback.Failed(
                videoInfo = getVideoInfo(videoGroup, videoItem),
                reason = failedReason.code
            )
        )
    }

         override fun trackVideoEnded(videoItem: VideoItem, videoGroup: VideoGroup) {
        tracker.trackEvent(
            Event.Video.Playback.Ended(getVideoInfo(videoGroup, videoItem))
        )
    }

        // =================================================
        //                     Utility
        // =================================================

        private fun getVideoInfo(videoGroup: VideoGroup, videoItem: VideoItem) =
            Event.Video.VideoInfo(
                videoGroupId = videoGroup.baseId,
                videoGroupName = videoGroup.name,
                videoItemId = videoItem.uid,
                videoItemTitle = videoItem.title ?: ""
            )

         override fun trackShare(video: VideoInfoEntity, channel: VideoGroupEntity) {
        // The shared content id is the video's own id, and the type is always VIDEO.
        tracker.trackEvent(
            Event.Video.Share(
                videoInfo = getVideoInfo(video, channel),
                contentId = video.id.id,
                type = Event.Video.Share.Type.VIDEO
            )
        )
    }

    }

}
