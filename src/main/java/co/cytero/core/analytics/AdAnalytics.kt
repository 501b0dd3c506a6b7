/*
 * Turns ad milestones of a playing video into analytics events. Each track method builds the same
 * video info from the video and its channel and hands one event to the Tracker, which picks where
 * it goes.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.tracker.Tracker
import co.cytero.core.data.entity.VideoGroupEntity
import co.cytero.core.data.entity.VideoInfoEntity

/**
 * Ads shown around a video of the player.
 */
interface AdAnalytics {

    fun trackAdLoaded(video: VideoInfoEntity, channel: VideoGroupEntity)

    fun trackAdStarted(video: VideoInfoEntity, channel: VideoGroupEntity)

    class Impl(private val tracker: Tracker) : AdAnalytics {

        override fun trackAdLoaded(video: VideoInfoEntity, channel: VideoGroupEntity) {
            tracker.trackEvent(Event.Video.Playback.AdLoaded(videoInfo(video, channel)))
        }

        override fun trackAdStarted(video: VideoInfoEntity, channel: VideoGroupEntity) {
            tracker.trackEvent(Event.Video.Playback.AdPlayingStarted(videoInfo(video, channel)))
        }

        // The channel's id value and title fill the group fields, and the video's id and title
        // fill the item fields, so loaded and started ads carry the same description.
        private fun videoInfo(video: VideoInfoEntity, channel: VideoGroupEntity) =
            Event.Video.VideoInfo(
                videoGroupId = channel.id.value,
                videoGroupName = channel.title,
                videoItemId = video.id.id,
                videoItemTitle = video.title
            )
    }
}
