/*
 * Converts a media3 download record into the app's Download model. It copies the id, uri, progress
 * and timestamps, and maps the state, stop and failure codes through private helpers.
 */
package tv.powr.downloads.ext

import tv.powr.downloads.data.model.Download
import tv.powr.downloads.data.model.Download.FailReason
import tv.powr.downloads.data.model.Download.State
import tv.powr.downloads.data.model.Download.StopReason
import androidx.media3.exoplayer.offline.Download as ExoDownload

fun ExoDownload.toDownload(): Download {

    return Download(
        id = request.id,
        uri = request.uri,
        state = this@toDownload.getState(),
        percentDownloaded = this@toDownload.getPercentDownloaded(),
        stopReason = this@toDownload.stopReason.toStopReason(),
        failReason = this@toDownload.failureReason.toFailReason(),
        startTimeMs = this@toDownload.startTimeMs,
        updateTimeMs = this@toDownload.updateTimeMs
    )
}

private fun ExoDownload.getState(): State =
    when (this.state) {
        ExoDownload.STATE_QUEUED -> State.QUEUED
        ExoDownload.STATE_STOPPED -> State.STOPPED
        ExoDownload.STATE_DOWNLOADING -> State.DOWNLOADING
        ExoDownload.STATE_COMPLETED -> State.COMPLETED
        ExoDownload.STATE_FAILED -> State.FAILED
        ExoDownload.STATE_REMOVING -> State.REMOVING
        ExoDownload.STATE_RESTARTING -> State.RESTARTING
        else -> throw IllegalStateException("Unknown state=${this.state} is passed")
    }

/**
 * Only FAILURE_REASON_NONE maps to NONE; unknown and every other code become GENERAL.
 */
private fun @ExoDownload.FailureReason Int.toFailReason() = when (this) {
    ExoDownload.FAILURE_REASON_NONE -> FailReason.NONE
    ExoDownload.FAILURE_REASON_UNKNOWN -> FailReason.GENERAL
    else -> FailReason.GENERAL
}

/**
 * Every value, including zero, yields StopReason.NONE.
 */
@Suppress("UNUSED_PARAMETER")
private fun Int.toStopReason() = when (this) {
    else -> StopReason.NONE
}
