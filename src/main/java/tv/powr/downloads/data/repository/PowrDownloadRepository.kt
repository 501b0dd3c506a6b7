/*
 * Adapts PowrDownloadManager downloads to the domain DownloadRepository. In init it subscribes
 * twice to the manager's change stream. The first subscription maps each changed download to
 * domain form and passes it to DownloadsResultNotifier. The second goes through downloadsState,
 * which reloads the full list on each change and polls it every second while any download is
 * DOWNLOADING. Each reloaded list is mapped to domain objects, copied into downloadStatusMap for
 * synchronous lookups, and pushed into downloadsSubject, which backs the observable queries.
 * Pause, resume, delete and add go straight to the manager without touching local state, and both
 * subscriptions are handed to the supplied AddDisposable.
 */
package tv.powr.downloads.data.repository

import android.content.Context
import android.net.Uri

import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.VideoId
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.subscribeNoErrors

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import tv.powr.downloads.PowrDownloadManager
import tv.powr.downloads.data.model.Download
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.downloads.domail.notifier.DownloadsResultNotifier
import tv.powr.downloads.ext.downloadsChanges

internal class PowrDownloadRepository(
    private val context: Context,
    private val downloadManager: PowrDownloadManager,
    private val downloadsResultNotifier: DownloadsResultNotifier,
    private val schedulers: SchedulersSet,
    private val disposable: AddDisposable
) : DownloadRepository, DownloadManager.Listener {

    /**
     * Keyed by the raw id string and rebuilt on every list emission. It is guarded by
     * synchronizing on the map itself, because it is written from the stream's threads while
     * getCurrentStatus and getDownloadedUri read it from callers' threads.
     */
    private val downloadStatusMap = mutableMapOf<String, tv.powr.downloads.domail.Download>()
    /**
     * A BehaviorSubject replays the latest list to new subscribers, so status queries get a value
     * at once after the first load; before that load they wait.
     */
    private val downloadsSubject = BehaviorSubject.create<List<tv.powr.downloads.domail.Download>>()

    private val downloadsState = downloadManager.downloadsChanges()
        .events()
        .startWith(Unit)
        .concatMap {
            Observable.fromCallable { downloadManager.getDownloads() }
                .subscribeOn(schedulers.io)
        }
        .switchMap { downloadsState: List<Download> ->
            // Poll every second while something is downloading so progress keeps updating
            val hasActiveDownloads =
                downloadsState.any { it.state == Download.State.DOWNLOADING }
            // switchMap drops the previous polling when a new list arrives, so at most one
            // interval runs, and polling stops once no download is DOWNLOADING.
            if (hasActiveDownloads) {
                // Emits the list already loaded at once, then a fresh getDownloads() every second
                // on Rx's default interval scheduler. For example, a download at 42% shows new
                // progress within a second even without change events.
                Observable.interval(1, TimeUnit.SECONDS)
                    .map { downloadManager.getDownloads() }
                    .startWith(downloadsState)
            } else {
                Observable.just(downloadsState)
            }
        }

    /**
     * Exposes the subject only as an Observable, so callers cannot push lists into it.
     */
    private val downloads: Observable<List<tv.powr.downloads.domail.Download>> = downloadsSubject

    init {

        // Per-change notifications bypass the list reload, so the notifier sees each changed
        // download and not only the latest list.
        disposable += downloadManager.downloadsChanges()
            .map(::toDomain)
            .subscribe { change: tv.powr.downloads.domail.Download ->
                downloadsResultNotifier.notify(change)
            }

        // doOnNext fills the lookup map before the subject emits, so a subscriber reacting to a
        // list gets matching answers from getCurrentStatus.
        val downloadsStateChanges = downloadsState.map { list ->
            list.map(::toDomain)
        }.doOnNext(::updateStatesTable)
        disposable += downloadsStateChanges
            .subscribeNoErrors {
                downloadsSubject.onNext(it)
            }
    }


    private fun updateStatesTable(downloads: List<tv.powr.downloads.domail.Download>) {
        // Clears and refills under one lock, so readers never see a half-built map. A video absent
        // from the latest list reads as NotInitialized.
        synchronized(downloadStatusMap) {
            downloadStatusMap.clear()
            downloads.forEach {
                downloadStatusMap[it.videoId.id] = it
            }
        }
    }

    /**
     * Returns the status stream rather than a result of the add. Its first value can still be
     * NotInitialized, replayed from the old list, until a reload includes the video.
     */
    override fun download(videoId: VideoId): Observable<DownloadStatus> {
        downloadManager.addDownload(videoId.id)
        return getDownloadStatus(videoId)
    }

    /**
     * Maps each list to this video's status, or NotInitialized when absent. distinctUntilChanged
     * drops repeats, so the one-second poll emits only when, for example, progress moves from 41
     * to 42.
     */
    override fun getDownloadStatus(videoId: VideoId): Observable<DownloadStatus> {
        return downloads
            .map { list ->
                list.firstOrNull { it.videoId == videoId }
                    ?.status ?: DownloadStatus.NotInitialized
            }.distinctUntilChanged()
    }

    override fun getCurrentStatus(videoId: VideoId): DownloadStatus {
        // Reads the snapshot from the latest list load, not from the manager, so it can lag a
        // change until the next reload.
        return synchronized(downloadStatusMap) { downloadStatusMap[videoId.id] }?.status
            ?: DownloadStatus.NotInitialized
    }

    override fun getDownloadedUri(videoId: VideoId): Uri? {
        return synchronized(downloadStatusMap) { downloadStatusMap[videoId.id] }?.uri
    }

    override fun pauseDownload(videoId: VideoId) {
        downloadManager.pauseDownload(videoId.id)
    }

    override fun resumeDownload(videoId: VideoId) {
        downloadManager.resumeDownload(videoId.id)
    }

    override fun deleteDownload(videoId: VideoId) {
        downloadManager.removeDownload(videoId.id)
    }

    override fun getDownloads(): Observable<List<tv.powr.downloads.domail.Download>> = downloads

    private fun toDomain(download: Download): tv.powr.downloads.domail.Download {
        return tv.powr.downloads.domail.Download(
            videoId = VideoId(download.id),
            uri = download.uri,
            status = getStatus(download),
            startTimeMs = download.startTimeMs,
            updateTimeMs = download.updateTimeMs
        )
    }


    private fun getStatus(download: Download): DownloadStatus {

        // The when covers every State without an else, so any new State value must be mapped here.
        return when (download.state) {
            Download.State.PREPARING -> {
                DownloadStatus.Preparing
            }

            Download.State.QUEUED -> {
                // A queued download reads as Paused when the manager's requirements are met and it
                // has no active downloads. Otherwise it reads as Queued with the unmet
                // requirements, and that list is empty when requirements are met but other
                // downloads are active.
                if (downloadManager.requirements.checkRequirements(context) && !downloadManager.hasActiveDownloads) {
                    DownloadStatus.Paused
                } else {
                    DownloadStatus.Queued(getNotMetRequirements())
                }
            }

            Download.State.DOWNLOADING -> {
                // roundToInt rounds to the nearest integer with halves going up, e.g. 42.5 becomes
                // 43.
                DownloadStatus.Progress(download.percentDownloaded.roundToInt())
            }

            Download.State.REMOVING -> {
                DownloadStatus.Removing
            }

            Download.State.COMPLETED -> {
                DownloadStatus.Downloaded
            }

            Download.State.RESTARTING -> {
                DownloadStatus.Resuming
            }

            Download.State.FAILED -> {
                when(download.failReason) {
                    // BUNDLE and RENTAL both map to BundlesRequired, and every other reason,
                    // including none, falls to General.
                    Download.FailReason.BUNDLE, Download.FailReason.RENTAL -> {
                        DownloadStatus.Failed.BundlesRequired
                    }

                    Download.FailReason.NO_PAYMENT_OPTIONS -> {
                        DownloadStatus.Failed.PaymentOptionsNotProvided
                    }

                    else -> {
                        DownloadStatus.Failed.General
                    }
                }
            }

            Download.State.STOPPED -> {
                // Only a stop by the user reads as Paused, the same status a ready QUEUED download
                // gets. Any other stop reason reads as Stopped.
                if (download.stopReason == Download.StopReason.STOPPED_BY_USER) {
                    DownloadStatus.Paused
                } else {
                    DownloadStatus.Stopped
                }
            }
        }
    }

    private fun getNotMetRequirements(): List<DownloadStatus.Queued.Requirements> {
        val notMetRequirements = mutableListOf<DownloadStatus.Queued.Requirements>()
        // notMetRequirements is a bit mask, and each flag is tested on its own in a fixed order.
        // For example, a mask with NETWORK and DEVICE_CHARGING set yields [NETWORK,
        // DEVICE_CHARGING].
        if (downloadManager.notMetRequirements and Requirements.NETWORK != 0) {
            notMetRequirements.add(DownloadStatus.Queued.Requirements.NETWORK)
        }
        if (downloadManager.notMetRequirements and Requirements.NETWORK_UNMETERED != 0) {
            notMetRequirements.add(DownloadStatus.Queued.Requirements.NETWORK_UNMETERED)
        }
        if (downloadManager.notMetRequirements and Requirements.DEVICE_CHARGING != 0) {
            notMetRequirements.add(DownloadStatus.Queued.Requirements.DEVICE_CHARGING)
        }
        if (downloadManager.notMetRequirements and Requirements.DEVICE_IDLE != 0) {
            notMetRequirements.add(DownloadStatus.Queued.Requirements.DEVICE_IDLE)
        }
        if (downloadManager.notMetRequirements and Requirements.DEVICE_STORAGE_NOT_LOW != 0) {
            notMetRequirements.add(DownloadStatus.Queued.Requirements.DEVICE_STORAGE_NOT_LOW)
        }
        return notMetRequirements
    }
}
