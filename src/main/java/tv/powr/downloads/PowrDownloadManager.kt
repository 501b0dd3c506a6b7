/*
 * Coordinates video downloads by running every request on one background handler thread. A video
 * id is first resolved to a playable URL through the content source provider, then handed to the
 * media3 download service, and each step is written to the DAO. Public calls and media3 listener
 * callbacks only post messages to the worker handler, so the in-memory download map and the
 * pending URL lookups change in message order on that thread. Each state change is stored and then
 * posted to a main-looper handler, which passes it to the registered listeners. On construction,
 * the worker restarts lookups for downloads still preparing and asks the service to resume
 * downloads.
 */
package tv.powr.downloads

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements

import co.cytero.common.data.LoadUrlException
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.video.ContentSource
import co.cytero.core.data.video.ContentSourceProvider

import io.reactivex.disposables.Disposable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import tv.powr.downloads.data.DownloadDao
import tv.powr.downloads.data.model.Download
import tv.powr.downloads.data.model.isTerminal
import tv.powr.downloads.data.service.PowrDownloadService
import tv.powr.downloads.ext.getDownloads
import tv.powr.downloads.ext.toDownload

class PowrDownloadManager(
    private val context: Context,
    private val mediaDownloadManager: DownloadManager,
    private val contentSourceProvider: ContentSourceProvider,
    private val downloadDao: DownloadDao,
) {

    val requirements: Requirements get() = mediaDownloadManager.requirements
    val notMetRequirements: Int get() = mediaDownloadManager.notMetRequirements

    /**
     * True while media3 has unfinished work or a URL lookup is still pending in the worker's task
     * map. A download still in PREPARING counts as active even though media3 does not know about
     * it yet.
     */
    val hasActiveDownloads: Boolean get() =
        !mediaDownloadManager.isIdle || workerHandler.tasksSize > 0

    private val workerThread = HandlerThread("Powr:DownloadManager")
    private val workerHandler: InternalHandler
    private val mainHandler = MainHandler()
    /**
     * Copy-on-write lets listeners be added or removed from any thread while the main handler is
     * iterating over them; adding the same listener twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()
    /**
     * Cache of downloads keyed by id, used ahead of the DAO. Entries are dropped once a state is
     * terminal or the download is removed, so lookups then fall back to the DAO.
     */
    private val downloadMap = mutableMapOf<String, Download>()

    /**
     * Media3 callbacks are turned into worker messages instead of being handled in place, so they
     * are processed in the same queue as user requests.
     */
    private val mediaListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: androidx.media3.exoplayer.offline.Download,
            finalException: Exception?,
        ) {
            super.onDownloadChanged(downloadManager, download, finalException)
            workerHandler.obtainMessage(MSG_DOWNLOAD_CHANGED, download).sendToTarget()
        }

        override fun onDownloadRemoved(
            downloadManager: DownloadManager,
            download: androidx.media3.exoplayer.offline.Download,
        ) {
            super.onDownloadRemoved(downloadManager, download)
            workerHandler.obtainMessage(MSG_DOWNLOAD_REMOVED, download).sendToTarget()
        }
    }

    /**
     * The thread must be started before its looper is read, and the handler must exist before the
     * listener is registered, because the listener posts to it.
     */
    init {
        workerThread.start()
        workerHandler = InternalHandler(workerThread.looper)
        mediaDownloadManager.addListener(mediaListener)

        workerHandler.obtainMessage(MSG_INITIALIZE).sendToTarget()
    }

    /**
     * Reads the DAO on the caller's thread; every worker-side change is inserted there as well as
     * into the cache.
     */
    fun getDownloads(): List<Download> = downloadDao.getDownloads()

    /**
     * Returns at once; the result reaches callers only through Listener callbacks on the main
     * thread.
     */
    fun addDownload(id: String) {
        workerHandler.obtainMessage(MSG_ADD_DOWNLOAD, id).sendToTarget()
    }

    fun removeDownload(id: String) {
        workerHandler.obtainMessage(MSG_REMOVE_DOWNLOAD, id).sendToTarget()
    }

    fun pauseDownload(id: String) {
        workerHandler.obtainMessage(MSG_PAUSE_DOWNLOAD, id).sendToTarget()
    }

    fun resumeDownload(id: String) {
        workerHandler.obtainMessage(MSG_RESUME_DOWNLOAD, id).sendToTarget()
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Both message codes carry a Download in obj, which is cast before the code is checked.
     */
    private inner class MainHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val download = msg.obj as Download
            when (msg.what) {
                MSG_MAIN_DOWNLOAD_CHANGED -> listeners.forEach { it.onDownloadChanged(download) }
                MSG_MAIN_DOWNLOAD_REMOVED -> listeners.forEach { it.onDownloadRemoved(download) }
            }
        }
    }

    /**
     * The tasks map holds the subscription of each in-flight URL lookup keyed by download id. An
     * entry means a lookup is pending, and it is removed when the result message is handled.
     */
    private inner class InternalHandler(looper: Looper) : Handler(looper) {
        private val tasks: MutableMap<String, Disposable> = ConcurrentHashMap()
        val tasksSize: Int get() = tasks.size

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Restarts lookups for downloads that were left preparing, asks the service to
                // resume downloads, then starts the progress polling loop.
                MSG_INITIALIZE -> {
                    syncPreparing()
                    resumeDownloads()
                    sendEmptyMessage(MSG_UPDATE_PROGRESS)
                }
                MSG_ADD_DOWNLOAD -> {
                    addDownload(msg.obj as String)
                }
                MSG_PAUSE_DOWNLOAD -> {
                    pauseDownload(msg.obj as String)
                }
                MSG_REMOVE_DOWNLOAD -> {
                    removeDownload(msg.obj as String)
                }
                MSG_RESUME_DOWNLOAD -> {
                    resumeDownload(msg.obj as String)
                }
                MSG_PLAY_URL_RESULT -> {
                    val result = msg.obj as PlayUrlResult
                    onPlayUrlResult(result.id, result.result)
                }
                MSG_UPDATE_PROGRESS -> updateActiveDownloads()
                // Stores media3's state and percentage for the download. Polling stops while
                // media3 is idle and restarts, without duplicate messages, once it has work again.
                MSG_DOWNLOAD_CHANGED -> {
                    val download = (msg.obj as androidx.media3.exoplayer.offline.Download).toDownload()
                    updateDownloadWithState(download.id, download.state, percentProgress = download.percentDownloaded)
                    if (mediaDownloadManager.isIdle) {
                        removeMessages(MSG_UPDATE_PROGRESS)
                    } else if (!hasMessages(MSG_UPDATE_PROGRESS)) {
                        sendEmptyMessage(MSG_UPDATE_PROGRESS)
                    }
                }
                MSG_DOWNLOAD_REMOVED -> {
                    removeInternal((msg.obj as androidx.media3.exoplayer.offline.Download).toDownload())
                }
            }
        }

        /**
         * Writes progress to the DAO only; the cache and listeners are not updated here. The
         * delayed re-send keeps the loop running every 5 s until it is cancelled on idle.
         */
        private fun updateActiveDownloads() {
            for (download in mediaDownloadManager.currentDownloads) {
                if (download.state == androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING) {
                    downloadDao.insert(download.toDownload())
                }
            }
            sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_UPDATE_MS)
        }

        /**
         * A repeated request during a pending lookup is ignored. With no record, or with a record
         * that has no uri, a new PREPARING record is created and a lookup starts. Otherwise the
         * stored uri goes straight to the service.
         */
        private fun addDownload(id: String) {
            if (id in tasks) return

            val existingDownload = getDownload(id)
            if (existingDownload == null || existingDownload.uri == null) {
                val now = System.currentTimeMillis()
                val download = Download(
                    id = id,
                    uri = null,
                    state = Download.State.PREPARING,
                    percentDownloaded = 0f,
                    stopReason = Download.StopReason.NONE,
                    failReason = Download.FailReason.NONE,
                    startTimeMs = now,
                    updateTimeMs = now,
                )
                startPlayUrlDownload(download)
            } else {
                requestDownloadInMedia(existingDownload)
            }
        }

        /**
         * Results are posted back as MSG_PLAY_URL_RESULT, so they are handled on the worker thread
         * whichever thread the provider emits on.
         */
        private fun startPlayUrlDownload(download: Download) {
            val id = download.id
            downloadMap[id] = download
            downloadDao.insert(download)
            tasks[id] = contentSourceProvider.provideVideoSource(VideoId(id))
                .subscribe { result ->
                    obtainMessage(MSG_PLAY_URL_RESULT, PlayUrlResult(id, result)).sendToTarget()
                }
            mainHandler.obtainMessage(MSG_MAIN_DOWNLOAD_CHANGED, download).sendToTarget()
        }

        /**
         * The state becomes REMOVING first. If a lookup is still pending, the method returns, and
         * onPlayUrlResult finishes the removal when the result arrives. Otherwise the service is
         * asked to remove the download when it was PREPARING or exists in media3, and cleanup
         * follows on MSG_DOWNLOAD_REMOVED; any other download is removed locally at once.
         */
        private fun removeDownload(id: String) {
            val previousState = getDownload(id)?.state
            if (previousState == null) {
                Log.i(TAG, "Tried to remove download with id=$id which does not exist")
                return
            }
            val download = updateDownloadWithState(id, Download.State.REMOVING) ?: return
            if (id in tasks) return

            // Removes the download from the media download manager if exists.
            val isDownloadInMediaManager = mediaDownloadManager.getDownloads()
                .any { it.request.id == id }
            if (previousState == Download.State.PREPARING || isDownloadInMediaManager) {
                DownloadService.sendRemoveDownload(context, PowrDownloadService::class.java, id, true)
            } else {
                removeInternal(download)
            }
        }

        /**
         * Listeners receive the last known Download value after it is dropped from the cache and
         * the DAO.
         */
        private fun removeInternal(download: Download) {
            downloadMap.remove(download.id)
            downloadDao.remove(download.id)
            mainHandler.obtainMessage(MSG_MAIN_DOWNLOAD_REMOVED, download).sendToTarget()
        }

        /**
         * A PREPARING download has no media3 entry to stop. For other downloads, the new state
         * arrives later through onDownloadChanged.
         */
        private fun pauseDownload(id: String) {
            val download = getDownload(id)
            if (download == null || download.state == Download.State.PREPARING) {
                Log.i(TAG, "Tried to pause a download with id=$id, but it was not found")
                return
            }
            DownloadService.sendSetStopReason(context, PowrDownloadService::class.java, id, STOP_REASON_PAUSED_BY_USER, true)
        }

        /**
         * Clearing the stop reason lets media3 start the download again.
         */
        private fun resumeDownload(id: String) {
            val download = getDownload(id)
            if (download == null || download.state == Download.State.PREPARING) {
                Log.i(TAG, "Tried to resume a download with id=$id, but it was not found or being prepared")
                return
            }
            DownloadService.sendSetStopReason(
                context,
                PowrDownloadService::class.java,
                id,
                androidx.media3.exoplayer.offline.Download.STOP_REASON_NONE,
                true
            )
        }

        /**
         * The task entry is removed first, so addDownload no longer treats the id as pending. For
         * example, an Error caused by PaymentRequired.Rental ends as FAILED with
         * FailReason.RENTAL. A Url success stores the url, keeps the download PREPARING and sends
         * it to the service. A success of any other kind changes nothing.
         */
        private fun onPlayUrlResult(id: String, result: ContentSourceProvider.Result) {
            tasks.remove(id)
            val download = downloadMap.getValue(id)
            when (download.state) {
                Download.State.PREPARING -> {
                    if (result is ContentSourceProvider.Result.Success && result.contentSource is ContentSource.Url) {
                        val updatedDownload = updateDownloadWithState(download.id,
                            download.state, url = (result.contentSource as ContentSource.Url).url) ?: return
                        requestDownloadInMedia(updatedDownload)
                    } else if (result is ContentSourceProvider.Result.Success && result.contentSource is ContentSource.Dai) {
                        updateDownloadWithState(download.id,
                            Download.State.FAILED, failReason = Download.FailReason.DAI)
                    } else if (result is ContentSourceProvider.Result.Error) {
                        val failReason = when (result.reason) {
                            is LoadUrlException.PaymentRequired.Bundle -> Download.FailReason.BUNDLE
                            is LoadUrlException.PaymentRequired.Rental -> Download.FailReason.RENTAL
                            is LoadUrlException.PaymentOptionsNotProvided -> Download.FailReason.NO_PAYMENT_OPTIONS
                            else -> Download.FailReason.GENERAL
                        }
                        updateDownloadWithState(download.id, Download.State.FAILED, failReason = failReason)
                    }
                }
                // Removal was requested while the lookup ran, and removeDownload returned early,
                // so the cleanup happens here.
                Download.State.REMOVING -> removeInternal(download)
                else ->
                    error("Can't reach ${download.state} state after play url result for $download")
            }
        }

        /**
         * A DAO record still PREPARING with no media3 download had its lookup cut short. It is
         * restarted with the same record, which keeps its start time.
         */
        private fun syncPreparing() {
            val mediaDownloads = hashMapOf<String, androidx.media3.exoplayer.offline.Download>()
            run { mediaDownloadManager.getDownloads().forEach { mediaDownloads[it.request.id] = it } }

            // Resumes preparing downloads if they don't exist in media manager
            getDownloads()
                .filter { it.state == Download.State.PREPARING && it.id !in mediaDownloads }
                .forEach { startPlayUrlDownload(it) }
        }

        private fun resumeDownloads() {
            DownloadService.sendResumeDownloads(context, PowrDownloadService::class.java, true)
        }

        /**
         * Throws IllegalArgumentException when uri is null. The request id equals the download id,
         * so media3 callbacks map back to the same record.
         */
        private fun requestDownloadInMedia(download: Download) {
            require(download.uri != null) { "$download has uri=null, but not null is expected" }
            val request = DownloadRequest.Builder(download.id, download.uri).build()
            DownloadService.sendAddDownload(context, PowrDownloadService::class.java, request, true)
        }

        /**
         * The cache is checked first; the DAO fallback finds terminal or uncached downloads.
         */
        private fun getDownload(id: String): Download? =
            downloadMap[id] ?: getDownloads().find { it.id == id }

        /**
         * A null url or percentProgress keeps the stored value, but failReason defaults to NONE,
         * so any call without one clears an earlier reason. For example, a change at 42.5% keeps
         * the uri and stores 42.5. The result is cached and saved, terminal states are then
         * dropped from the cache, and listeners are notified.
         */
        private fun updateDownloadWithState(
            id: String,
            state: Download.State,
            url: String? = null,
            failReason: Download.FailReason = Download.FailReason.NONE,
            percentProgress: Float? = null
        ): Download? {
            val download = getDownload(id)
            if (download == null) {
                Log.i(TAG, "Failed to update a download with id=$id because it doesn't exist")
                return null
            }
            val updatedDownload = download.copy(
                uri = if (url == null) download.uri else (Uri.parse(url) ?: download.uri),
                state = state,
                failReason = failReason,
                percentDownloaded = percentProgress ?: download.percentDownloaded
            )
            downloadMap[id] = updatedDownload
            downloadDao.insert(updatedDownload)
            if (updatedDownload.state.isTerminal()) {
                downloadMap.remove(id)
            }
            mainHandler.obtainMessage(MSG_MAIN_DOWNLOAD_CHANGED, updatedDownload).sendToTarget()
            return updatedDownload
        }
    }

    /**
     * Carries the id together with the result through Message.obj, since one message has a single
     * obj.
     */
    private data class PlayUrlResult(val id: String, val result: ContentSourceProvider.Result)

    /**
     * Both callbacks run on the main thread.
     */
    interface Listener {
        fun onDownloadChanged(download: Download)

        fun onDownloadRemoved(download: Download)
    }

    companion object {
        private const val TAG = "PowrDownloadManager"

        /**
         * Worker handler codes; the main handler's codes below are numbered separately because
         * each handler reads only its own.
         */
        private const val MSG_INITIALIZE = 0
        private const val MSG_DOWNLOAD_CHANGED = 1
        private const val MSG_DOWNLOAD_REMOVED = 2
        private const val MSG_ADD_DOWNLOAD = 3
        private const val MSG_REMOVE_DOWNLOAD = 4
        private const val MSG_PAUSE_DOWNLOAD = 5
        private const val MSG_RESUME_DOWNLOAD = 6
        private const val MSG_PLAY_URL_RESULT = 7
        private const val MSG_UPDATE_PROGRESS = 8

        private const val MSG_MAIN_DOWNLOAD_CHANGED = 0
        private const val MSG_MAIN_DOWNLOAD_REMOVED = 1

        private const val PROGRESS_UPDATE_MS = 5000L

        /**
         * A non-zero stop reason keeps the media3 download stopped until it is set back to
         * STOP_REASON_NONE.
         */
        private const val STOP_REASON_PAUSED_BY_USER = 4321
    }
}
