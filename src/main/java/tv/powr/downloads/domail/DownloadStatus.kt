package tv.powr.downloads.domail

/**
 * What the app shows about one video's download.
 */
sealed class DownloadStatus {

    object NotInitialized : DownloadStatus()

    /**
     * The play url is being looked up; the media download has not been requested yet.
     */
    object Preparing : DownloadStatus()

    /**
     * Waiting for a free slot or for the requirements that are not met.
     */
    data class Queued(val requirements: List<Requirements>) : DownloadStatus() {
        enum class Requirements {
            NETWORK,
            NETWORK_UNMETERED,
            DEVICE_CHARGING,
            DEVICE_IDLE,
            DEVICE_STORAGE_NOT_LOW
        }
    }

    object Paused : DownloadStatus()

    object Stopped : DownloadStatus()

    object Resuming : DownloadStatus()

    object Removing : DownloadStatus()

    /**
     * Percent downloaded, 0 to 100.
     */
    data class Progress(val progress: Int) : DownloadStatus()

    object Downloaded : DownloadStatus()

    sealed class Failed : DownloadStatus() {
        object General : Failed()
        object BundlesRequired : Failed()
        object RentalRequired : Failed()
        object PaymentOptionsNotProvided : Failed()
    }
}

/**
 * A download that has ended, well or badly.
 */
fun DownloadStatus.isTerminal(): Boolean = this is DownloadStatus.Downloaded || this is DownloadStatus.Failed
