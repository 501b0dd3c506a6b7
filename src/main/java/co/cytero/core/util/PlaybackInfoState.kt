/*
 * Sends a playback analytics event when visibility or the current video changes, but only while
 * visible with video info set.
 */
package co.cytero.core.util

import co.cytero.core.analytics.AnalyticsHelper
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem

class PlaybackInfoState {
    var visibility: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                onStateChanged()
            }
        }

    var videoInfo: VideoInfo? = null
        set(value) {
            // Counts as unchanged when both the item uid and the group baseId match, so assigning
            // null over null sends nothing and a change to series alone is ignored.
            if (field?.videoItem?.uid.equals(value?.videoItem?.uid)
                && field?.videoGroup?.baseId.equals(value?.videoGroup?.baseId)) return
            field = value
            onStateChanged()
        }

    private fun onStateChanged() {
        if (visibility && videoInfo != null)
            AnalyticsHelper.sendPlaybackEvent(videoInfo!!)
    }

    data class VideoInfo(
        val videoItem: VideoItem,
        val videoGroup: VideoGroup,
        val series: VideoItem?
    )

    /**
     * Setting visibility to false first means clearing the info never sends an event.
     */
    fun clearVideoInfo() {
        visibility = false
        videoInfo = null
    }
}
