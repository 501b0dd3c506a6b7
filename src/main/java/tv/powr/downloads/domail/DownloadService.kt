/*
 * Turns screen download actions on a video into repository calls keyed by the video's id. Only
 * download checks the session: it reads the current session type once, and the repository is not
 * asked to download while user auth is enabled and the session is anonymous. Status, pause, resume
 * and remove go straight to the repository.
 */
package tv.powr.downloads.domail

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.entity.toVideoInfoEntity
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import tv.powr.downloads.data.repository.DownloadRepository

/**
 * Download actions as screens ask for them. Where the app has user accounts, an anonymous user is
 * asked to sign in before a download starts.
 */
class DownloadService(
    private val downloadRepository: DownloadRepository,
    private val sessionTypeSource: SessionTypeSource,
    private val applicationSettings: ApplicationSettings
) {

    fun getStatus(video: VideoInfoEntity): Observable<DownloadStatus> =
        downloadRepository.getDownloadStatus(video.id)

    /**
     * Emits one result and completes.
     */
    fun download(video: VideoInfoEntity): Observable<DownloadResult> =
        sessionTypeSource.sessionType
            .take(1)
            .flatMap { sessionType ->
                if (applicationSettings.isUserAuthEnabled && sessionType.isAnonymous) {
                    // Both conditions must hold. With user auth disabled, an anonymous session
                    // downloads as usual.
                    Observable.just<DownloadResult>(DownloadResult.Error.RequiresLogin)
                } else {
                    // Whatever the repository emits first becomes Started, and take(1) then stops
                    // listening. An error here or in reading the session becomes Error.General.
                    downloadRepository.download(video.id)
                        .take(1)
                        .map<DownloadResult> { DownloadResult.Started }
                }
            }
            .onErrorReturnItem(DownloadResult.Error.General)

    fun download(video: VideoItem): Observable<DownloadResult> = download(video.toVideoInfoEntity())

    fun pause(video: VideoInfoEntity) {
        downloadRepository.pauseDownload(video.id)
    }

    fun resume(video: VideoInfoEntity) {
        downloadRepository.resumeDownload(video.id)
    }

    fun removeDownload(video: VideoInfoEntity) {
        downloadRepository.deleteDownload(video.id)
    }
}
