/*
 * Room entity for one download table row: its state, progress percentage, stop and fail reasons,
 * and start and update times in milliseconds. Only id and both timestamps are required; otherwise
 * a row starts PREPARING at 0 percent with no stop or fail reason and a null uri.
 */
package tv.powr.downloads.data.model

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download")
data class Download(
    @PrimaryKey val id: String,
    val uri: Uri? = null,
    val state: State = State.PREPARING,
    @ColumnInfo(name = "percent_downloaded") val percentDownloaded: Float = 0.0f,
    @ColumnInfo(name = "stop_reason") val stopReason: StopReason = StopReason.NONE,
    @ColumnInfo(name = "fail_reason") val failReason: FailReason = FailReason.NONE,
    @ColumnInfo(name = "start_time_ms") val startTimeMs: Long,
    @ColumnInfo(name = "update_time_ms") val updateTimeMs: Long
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
