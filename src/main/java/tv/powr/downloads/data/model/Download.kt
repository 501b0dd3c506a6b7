package tv.powr.downloads.data.model

import android.net.Uri

/**
 * startTimeMs and updateTimeMs must always be given; otherwise a download starts PREPARING with no
 * progress, stop or fail reason.
 */
data class Download(
    val id: String,
    val uri: Uri? = null,
    val state: State = State.PREPARING,
    val percentDownloaded: Float = 0.0f,
    val stopReason: StopReason = StopReason.NONE,
    val failReason: FailReason = FailReason.NONE,
    val startTimeMs: Long,
    val updateTimeMs: Long
) {

    enum class State {
        PREPARING,
        QUEUED,
        STOPPED,
        DOWNLOADING,
        COMPLETED,
        FAILED,
        REMOVING,
        RESTARTING
    }

    enum class StopReason {
        NONE,
        STOPPED_BY_USER
    }

    enum class FailReason {
        NONE,
        GENERAL,
        BUNDLE,
        RENTAL,
        DAI,
        NO_PAYMENT_OPTIONS
    }
}
