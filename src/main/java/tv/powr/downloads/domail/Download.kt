package tv.powr.downloads.domail

import android.net.Uri
import co.cytero.core.data.entity.VideoId

/**
 * One video's download: where it is stored once requested and how far it has got.
 */
data class Download(
    val videoId: VideoId,
    val uri: Uri?,
    val status: DownloadStatus,
    val startTimeMs: Long,
    val updateTimeMs: Long
)
