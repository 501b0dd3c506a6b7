/*
 * Turns player callbacks into playback analytics events, keeping the current item, its channel or
 * playlist, summed watch time and the last milestone in singleton state. Calls are expected as
 * onInitPlayback, then videoPlayingInitiated, then any mix of resume, pause and progress, then
 * videoPlayingStopped or videoPlayingCompleted, and each of those two ends in clear when an item
 * is set. Watch time grows only between a resume and the next pause, stop or completion. Stop and
 * completion turn that time into skip, eighty-percent, ended and watched events. While the
 * PlaybackAnalytics reference is null, state still changes but nothing is sent.
 */
package co.cytero.core.analytics

import android.app.Application

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.Playlist
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.util.DPLog
import co.cytero.core.util.PlaybackInfoState
import co.cytero.core.util.VideoInfo
import co.cytero.core.util.resolveScreen
import kotlin.math.floor

/**
 * This class is responsible for tracking the video playback events
 * */
@Deprecated("Use PlaybackAnalytics instead.")
object AnalyticsHelper {
    private const val traceLength = 0

    private var analytics: PlaybackAnalytics? = null

    /**
     * The Application receiver is never read; from Java the static method takes it as its first
     * argument.
     */
    @JvmStatic
    fun Application.setPlaybackAnalytics(analytics: PlaybackAnalytics?) {
        this@AnalyticsHelper.analytics = analytics
    }

    /**
     * Like analytics: while null, sendPlaybackEvent does nothing.
     */
    private var screenAnalytics: ScreenAnalytics? = null

    @JvmStatic
    fun Application.setScreenAnalytics(screenAnalytics: ScreenAnalytics?) {
        this@AnalyticsHelper.screenAnalytics = screenAnalytics
    }

    /**
     * Tracks the playback screen of the shown video, as resolveScreen names it.
     */
    @JvmStatic
    fun sendPlaybackEvent(videoInfo: PlaybackInfoState.VideoInfo) {
        screenAnalytics?.trackScreen(resolveScreen(VideoInfo(videoInfo.videoItem, videoInfo.videoGroup, videoInfo.series)))
    }

    /**
     * While null, pause, resume, progress, stop, completion and the ad methods report nothing.
     */
    private var mVideoItem: VideoItem? = null
    private var mVideoPlayingState: VideoPlayingState = VideoPlayingState.IDLE

    private var mLastChannel: Channel? = null
    private var mLastPlaylist: Playlist? = null

    private var mLastCompletedVideoAction: VideoAction = VideoAction.IDLE

    private var mPlayingStartTime: Long = 0L
    private var mWatchingDuration: Long = 0L
    private var mPreparingStatTime: Long = 0L


    // ---------------- STEP 1 ----------------
    @JvmStatic
    fun videoPlayingInitiated(videoGroup: VideoGroup?, video: VideoItem) {
        // A group that is neither a Channel nor a Playlist leaves both null, so stop, completion
        // and the ad methods then send nothing, though the loaded event below still goes out.
        mLastChannel = videoGroup as? Channel
        mLastPlaylist = videoGroup as? Playlist

        mVideoItem = video
        mVideoPlayingState = VideoPlayingState.INITIALIZED

        DPLog.dtrace(traceLength, "videoPlayingInitiated ${mLastChannel?.channelId} ${mLastPlaylist?.id} ${mVideoItem?.uid}")

        // Whole seconds since onInitPlayback, truncated: a stamp 2,900 ms earlier gives 2.
        val preparingTime = (System.currentTimeMillis() - mPreparingStatTime) / 1000

        videoGroup?.let { analytics?.trackVideoLoaded(video, videoGroup, preparingTime) }
    }

    // ---------------- STEP 2 ----------------
    @JvmStatic
    fun videoPlayingPaused() {
        mVideoItem ?: return
        recalculateTimeOnBreak()
        mVideoPlayingState = VideoPlayingState.PAUSED
        DPLog.dtrace(traceLength, "videoPlayingPaused")
    }

    private fun recalculateTimeOnBreak() {
        // Zeroing the start makes a second call add nothing, so pause then stop counts an interval
        // once; resumed at 10,000 ms and paused at 16,500 ms adds 6,500.
        if (mPlayingStartTime != 0L)
            mWatchingDuration += System.currentTimeMillis() - mPlayingStartTime
        mPlayingStartTime = 0L
    }

    // ---------------- STEP 2 ( optional )----------------
    @JvmStatic
    fun videoPlayingResumed() {
        mVideoItem ?: return

        // A second resume without a pause overwrites the start, and the time since the first
        // resume is not counted.
        mPlayingStartTime = System.currentTimeMillis()
        mVideoPlayingState = VideoPlayingState.PLAYING
        DPLog.d( "videoPlayingResumed")
    }

    @JvmStatic
    fun videoPlayingInProgress(position: Long) {
        if (mVideoItem == null || mVideoPlayingState != VideoPlayingState.PLAYING) return

        // VIDEO_VIEW ranks below VIDEO_80_WATCHED and VIDEO_COMPLETED, so it never blocks those
        // later events.
        if (position >= 5000L && mLastCompletedVideoAction == VideoAction.IDLE)
            mLastCompletedVideoAction = VideoAction.VIDEO_VIEW
    }

    @JvmStatic
    fun videoPlayingStopped(position: Long, duration: Long, releaseItem: Boolean) {
        val (video: VideoItem?, videoGroup: VideoGroup?) = mVideoItem to lastVideoGroup()
        if (video != null && videoGroup != null) {
            // Closes the open interval first; then 3,000 ms sends a skip, 48,000 of a 60,000 ms
            // duration gives 0.8 and sends eighty-percent, and a duration of 0 makes the ratio
            // infinite, which also passes.
            recalculateTimeOnBreak()
            //Check time of watching
            if (mWatchingDuration < 5000L) {
                //Send VIDEO_SKIPPED
                mLastCompletedVideoAction = VideoAction.VIDEO_SKIP
                analytics?.trackVideoSkipped(video, videoGroup)
            } else if (mWatchingDuration.toFloat().div(duration) >= 0.8f && mLastCompletedVideoAction < VideoAction.VIDEO_80_WATCHED) {
                //Send VIDEO_80_WATCHED
                mLastCompletedVideoAction = VideoAction.VIDEO_80_WATCHED
                analytics?.trackVideoEightyPercent(video, videoGroup)
            }

            // Exactly 5,000 ms of watch time is no skip, yet too short for the watched event,
            // which needs strictly more.
            sendWatchingDurationIfNeeded(video, videoGroup, position, duration)
        }

        if (video != null) {
            // Runs even without a group so the counters reset; with releaseItem false the item
            // stays for a later resume.
            clear(releaseItem)
        }
    }

    private fun lastVideoGroup(): VideoGroup? = mLastChannel ?: mLastPlaylist

    /**
     * Floors milliseconds to seconds: 12,345 ms watched at position 61,999 of 120,000 reports 12,
     * 61 and 120; live items send only the watch time.
     */
    private fun sendWatchingDurationIfNeeded(
        videoItem: VideoItem,
        videoGroup: VideoGroup,
        position: Long,
        duration: Long
    ) {
        if (mWatchingDuration <= 5000L)
            return
        if (videoItem.isLiveEvent)
            analytics?.trackLiveEventWatched(
                videoItem,
                videoGroup,
                floor(mWatchingDuration.toDouble().div(1000)).toLong()
            )
        else
            analytics?.trackVideoWatched(
                videoItem,
                videoGroup,
                floor(mWatchingDuration.toDouble().div(1000)).toLong(),
                floor(position.div(1000.0)).toLong(),
                floor(duration.div(1000.0)).toLong()
            )
    }

    @JvmStatic
    fun onInitPlayback() {
        mPreparingStatTime = System.currentTimeMillis()
        DPLog.dtrace(traceLength, "initPlayback")
    }

    @JvmStatic
    fun failedPlayback(videoItem: VideoItem?, videoGroup: VideoGroup?, failedReason: FailedReason) {
        // Uses the arguments, not the stored item, and leaves the cycle state unchanged.
        videoItem?.let {
            videoGroup?.let { analytics?.trackVideoFailed(videoItem, videoGroup, failedReason) }
        }
        DPLog.dtrace(traceLength, "failedPlayback $failedReason")
    }

    @JvmStatic
    fun videoPlayingCompleted(currentPosition: Long, duration: Long) {
        val (video: VideoItem?, videoGroup: VideoGroup?) = mVideoItem to lastVideoGroup()

        if (video != null && videoGroup != null) {
            recalculateTimeOnBreak()
            //Send VIDEO_COMPLETED
            if (mLastCompletedVideoAction < VideoAction.VIDEO_COMPLETED) {
                // Sent at most once per cycle; an earlier skip or eighty-percent milestone does
                // not block it.
                mLastCompletedVideoAction = VideoAction.VIDEO_COMPLETED
                analytics?.trackVideoEnded(video, videoGroup)
            }

            sendWatchingDurationIfNeeded(video, videoGroup, currentPosition, duration)
        }

        if (video != null) {
            clear(true)
        }
        DPLog.dtrace(traceLength, "videoPlayingCompleted")
    }

    /**
     * The stored channel and playlist survive; only the next videoPlayingInitiated replaces them.
     */
    @JvmStatic
    fun clear(releaseItem: Boolean) {
        mVideoPlayingState = VideoPlayingState.IDLE
        mLastCompletedVideoAction = VideoAction.IDLE

        if (releaseItem) {
            mVideoItem = null
        }

        mWatchingDuration = 0L
        mPlayingStartTime = 0L
    }

    @JvmStatic
    fun onAdRequested() {
        val (video: VideoItem?, videoGroup: VideoGroup?) = mVideoItem to lastVideoGroup()

        // Without braces this if covers only the next call; the log line below always runs.
        if (video != null && videoGroup != null)

            analytics?.trackAdRequested( video, videoGroup)
        DPLog.dtrace(traceLength, "onAdRequested")
    }

    @JvmStatic
    fun onAdPlayingStarted() {
        val (video: VideoItem?, videoGroup: VideoGroup?) = mVideoItem to lastVideoGroup()

        if (video != null && videoGroup != null) {
            analytics?.trackAdPlayingStarted( videoGroup, video)
        }
        DPLog.dtrace(traceLength, "onAdPlayingStarted")
    }

}

/**
 * The last playback milestone reported in the current cycle; compared by declaration order.
 */
private enum class VideoAction {
    IDLE, VIDEO_SKIP, VIDEO_VIEW, VIDEO_80_WATCHED, VIDEO_COMPLETED
}

private enum class VideoPlayingState {
    /**
     * Only PLAYING is ever tested, in videoPlayingInProgress; the other states are just assigned.
     */
    IDLE, INITIALIZED, PAUSED, PLAYING
}
