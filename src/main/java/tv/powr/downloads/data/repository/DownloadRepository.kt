/*
 * Declares the download operations keyed by video id: start, pause, resume and delete a download,
 * watch its status as an Observable, read its status or local Uri once, and stream the whole
 * download list.
 */
package tv.powr.downloads.data.repository

import android.net.Uri

import co.cytero.core.data.entity.VideoId

import io.reactivex.Observable

import tv.powr.downloads.domail.Download
import tv.powr.downloads.domail.DownloadStatus

interface DownloadRepository {

    fun download(videoId: VideoId): Observable<DownloadStatus>

    fun pauseDownload(videoId: VideoId)

    fun resumeDownload(videoId: VideoId)

    fun deleteDownload(videoId: VideoId)

    fun getDownloadStatus(videoId: VideoId): Observable<DownloadStatus>

    /**
     * Nullable, so callers must handle a video that has no Uri.
     */
    fun getDownloadedUri(videoId: VideoId): Uri?

    fun getCurrentStatus(videoId: VideoId): DownloadStatus

    fun getDownloads(): Observable<List<Download>>
}
