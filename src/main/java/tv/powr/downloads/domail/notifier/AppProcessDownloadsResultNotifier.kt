/*
 * Shows a long toast when a download reaches a terminal status, but only while the app process is
 * resumed. The constructor registers the object with the process lifecycle, so onResume and
 * onPause keep a shared flag current. notify checks the status first, then the flag, and showToast
 * picks the message from the status.
 */
package tv.powr.downloads.domail.notifier

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import co.cytero.videoapp.R
import tv.powr.downloads.domail.Download
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.downloads.domail.isTerminal

class AppProcessDownloadsResultNotifier(
    private val context: Context,
) : DefaultLifecycleObserver, DownloadsResultNotifier {

    /**
     * Starts true, so toasts show until the first onPause sets it false.
     */
    private var isResumed = true

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        isResumed = true
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        isResumed = false
    }

    override fun notify(download: Download) {
        if (!download.status.isTerminal()) return
        if (!isResumed) return

        showToast(download)
    }

    private fun showToast(download: Download) {
        // Bundle and rental failures share one message, and any other status shows nothing.
        when (val status = download.status) {
            is DownloadStatus.Downloaded -> Toast.makeText(context, R.string.download_success, Toast.LENGTH_LONG).show()
            is DownloadStatus.Failed.General -> Toast.makeText(context, R.string.failed_to_download, Toast.LENGTH_LONG).show()
            is DownloadStatus.Failed.BundlesRequired, is DownloadStatus.Failed.RentalRequired -> Toast.makeText(
                context,
                R.string.download_requires_bundle,
                Toast.LENGTH_LONG
            ).show()
            is DownloadStatus.Failed.PaymentOptionsNotProvided -> Toast.makeText(context, R.string.download_common_error, Toast.LENGTH_LONG).show()
            else -> Unit
        }
    }
}
