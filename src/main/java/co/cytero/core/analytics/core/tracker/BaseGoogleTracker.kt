/*
 * Turns screens and a fixed set of EPG and video events into a category, action, optional label
 * and optional value, and passes them to the abstract track that each subclass sends to its own
 * backend. Screens become category "page" with the screen's action string. EPG events put the
 * channel id in action and the channel name in label. All video events go through one formatter,
 * so their action and label always have the same shape. Events not matched here are dropped.
 */
package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Event
import co.cytero.core.analytics.core.Screen

abstract class BaseGoogleTracker : Tracker {

    /**
     * Overrides inherit these null defaults, because Kotlin does not let an override restate them.
     * Implementations must therefore cope with a missing label and value.
     */
    abstract fun track(category: String, action: String, label: String? = null, value: Long? = null)

    override fun trackScreen(screen: Screen) {
        track(category = "page", action = screen.toAction())
    }

    override fun trackEvent(event: Event) {
        // A Share category is the share type's value followed by "Share", so a value of "Email"
        // gives "EmailShare". VideoWatched and LiveEventWatched both report "VideoWatch", so a
        // backend cannot tell them apart by category. Loaded sends its preparing time as the
        // value.
        when (event) {
            is Event.EpgChannelSkipped -> track(
                category = "LiveGuideChannelSkip",
                action = event.channelId,
                label = event.channelName
            )

            is Event.EpgChannelWatched -> track(
                category = "LiveGuideChannelWatch",
                action = event.channelId,
                label = event.channelName,
                value = event.duration
            )

            is Event.Video.Share -> trackVideoEvent(
                category = event.type.value + "Share",
                videoInfo = event.videoInfo
            )

            is Event.Video.VideoWatched -> trackVideoEvent(
                category = "VideoWatch",
                videoInfo = event.videoInfo,
                value = event.duration
            )

            is Event.Video.LiveEventWatched -> trackVideoEvent(
                category = "VideoWatch",
                videoInfo = event.videoInfo,
                value = event.duration
            )

            is Event.Video.Playback.Skipped -> trackVideoEvent(
                category = "VideoSkip",
                videoInfo = event.videoInfo
            )

            is Event.Video.Playback.Loaded -> trackVideoEvent(
                category = "VideoLoad",
                videoInfo = event.videoInfo,
                value = event.preparing
            )

            is Event.Video.Playback.AdLoaded -> trackVideoEvent(
                category = "AdLoad",
                videoInfo = event.videoInfo
            )

            is Event.Video.Playback.AdPlayingStarted -> trackVideoEvent(
                category = "AdImpression",
                videoInfo = event.videoInfo
            )

            is Event.Video.Playback.Failed -> trackVideoEvent(
                category = "VideoFailed",
                videoInfo = event.videoInfo
            )
            else -> Unit
        }
    }

    /**
     * For group id "g1", item id "v7", group name "News" and title "Clip", the action is "g1/v7"
     * and the label is "News - Clip".
     */
    private fun trackVideoEvent(category: String, videoInfo: Event.Video.VideoInfo, value: Long? = null) {
        track(
            category = category,
            action = "${videoInfo.videoGroupId}/${videoInfo.videoItemId}",
            label = "${videoInfo.videoGroupName} - ${videoInfo.videoItemTitle}",
            value = value
        )
    }
}
