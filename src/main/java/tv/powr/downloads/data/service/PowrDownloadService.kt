package tv.powr.downloads.data.service

import android.app.Notification
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import javax.inject.Inject

/**
 * Runs the media downloads in the foreground with a progress notification. It uses the app's one
 * media DownloadManager, which PowrDownloadManager commands through this service.
 */
class PowrDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.download_notification_channel_name,
    0
) {

    @Inject
    lateinit var mediaDownloadManager: DownloadManager

    private val notificationHelper by lazy { DownloadNotificationHelper(this, CHANNEL_ID) }

    override fun onCreate() {
        // DownloadService.onCreate asks for the download manager, so it is injected first.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onCreate()
    }

    override fun getDownloadManager(): DownloadManager = mediaDownloadManager

    /**
     * No scheduler: downloads waiting for their requirements go on when the app next runs.
     */
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        notificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_download,
            null,
            null,
            downloads,
            notMetRequirements
        )

    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 4301
        private const val CHANNEL_ID = "downloads"
    }
}
