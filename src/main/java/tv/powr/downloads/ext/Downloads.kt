package tv.powr.downloads.ext

import androidx.media3.exoplayer.offline.DownloadManager
import io.reactivex.Observable
import tv.powr.downloads.PowrDownloadManager
import tv.powr.downloads.data.model.Download
import androidx.media3.exoplayer.offline.Download as ExoDownload

/**
 * Every download the media manager knows, read from its index.
 */
fun DownloadManager.getDownloads(): List<ExoDownload> =
    downloadIndex.getDownloads().use { cursor ->
        val downloads = mutableListOf<ExoDownload>()
        while (cursor.moveToNext()) {
            downloads += cursor.download
        }
        downloads
    }

/**
 * Each changed or removed download, as the manager reports it on the main thread.
 */
fun PowrDownloadManager.downloadsChanges(): Observable<Download> =
    Observable.create { emitter ->
        val listener = object : PowrDownloadManager.Listener {
            override fun onDownloadChanged(download: Download) {
                emitter.onNext(download)
            }

            override fun onDownloadRemoved(download: Download) {
                emitter.onNext(download)
            }
        }
        addListener(listener)
        emitter.setCancellable { removeListener(listener) }
    }
