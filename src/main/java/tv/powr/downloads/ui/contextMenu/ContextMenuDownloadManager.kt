/*
 * Works out whether a video may be downloaded, streams its download status, and maps a status to a
 * menu label and icon. Each public getDownloadStatus overload first combines the consumer's
 * downloads setting with a check on the video's type. When both pass, it forwards the repository's
 * status stream wrapped in Some. Otherwise it emits a single None. getDownloadTitle and
 * getDownloadIcon accept only Some<DownloadStatus>, so callers must handle None before asking for
 * a label or icon.
 */
package tv.powr.downloads.ui.contextMenu

import co.cytero.core.api.model.Consumer
import co.cytero.core.api.model.isDownloadsEnabled
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.isEpisode
import co.cytero.core.data.entity.isMovie
import co.cytero.core.data.entity.isVideo
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R

import io.reactivex.Observable

import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

@Deprecated("Should be removed after migration to one context menu implementation")
class ContextMenuDownloadManager(
    private val downloadRepository: DownloadRepository,
    private val consumerProvider: ConsumerProvider
) {

    /**
     * Uses the entity's video.id as the key for the repository lookup.
     */
    fun getDownloadStatus(playingVideoEntity: PlayingVideoEntity): Observable<Optional<DownloadStatus>> =
        isDownloadingEnabled(playingVideoEntity).flatMapObservable { isEnabled ->
            getDownloadStatus(isEnabled, playingVideoEntity.video.id)
        }

    /**
     * Builds the repository key from video.uid.
     */
    fun getDownloadStatus(video: VideoItem): Observable<Optional<DownloadStatus>> =
        isDownloadingEnabled(video).flatMapObservable { isEnabled ->
            getDownloadStatus(isEnabled, VideoId(video.uid))
        }

    /**
     * When downloads are disabled, the repository is never queried and the stream emits one None
     * and then completes.
     */
    private fun getDownloadStatus(isEnabled: Boolean, videoId: VideoId): Observable<Optional<DownloadStatus>> =
        if (isEnabled) {
            downloadRepository.getDownloadStatus(videoId).map(::Some)
        } else {
            Observable.just(None)
        }

    fun getDownloadTitle(
        stringResources: StringResources,
        downloadStatus: Some<DownloadStatus>,
        isRemovePlaybackEnabled: Boolean = true
    ): String =
        when (val status = downloadStatus.value) {
            // isRemovePlaybackEnabled defaults to true, so a finished download is labelled as
            // removable unless the caller opts out.
            DownloadStatus.Downloaded -> if (isRemovePlaybackEnabled) {
                stringResources.getString(R.string.remove_donwloaded_playback)
            } else {
                stringResources.getString(R.string.downloaded)
            }
            is DownloadStatus.Failed.General ->
                stringResources.getString(R.string.failed_to_download)
            // Failed.General is matched on the branch above, so this branch covers only the other
            // Failed subtypes. They share the plain download label with NotInitialized.
            DownloadStatus.NotInitialized, is DownloadStatus.Failed ->
                stringResources.getString(R.string.download)
            is DownloadStatus.Progress ->
                stringResources.getString(R.string.downloading_progress, "${status.progress}%")
            is DownloadStatus.Resuming ->
                stringResources.getString(R.string.downloading)
            is DownloadStatus.Queued, is DownloadStatus.Preparing ->
                stringResources.getString(R.string.download_queued)
            // These states reuse the progress template, filled with the paused text instead of a
            // percentage. Progress with value 42, by contrast, fills it with "42%".
            DownloadStatus.Removing, DownloadStatus.Paused, DownloadStatus.Stopped ->
                stringResources.getString(
                    R.string.downloading_progress,
                    stringResources.getString(R.string.download_paused)
                )
        }

    fun getDownloadIcon(
        downloadStatus: Some<DownloadStatus>,
        isRemovePlaybackEnabled: Boolean = true
    ): Int =
        when (downloadStatus.value) {
            DownloadStatus.Downloaded -> if (isRemovePlaybackEnabled) {
                R.drawable.ic_download_delete
            } else {
                R.drawable.ic_downloaded
            }
            is DownloadStatus.Failed.General ->
                R.drawable.ic_download_failed
            // As in getDownloadTitle, Failed.General is matched first, so only the other failures
            // get the plain download icon.
            DownloadStatus.NotInitialized, is DownloadStatus.Failed -> R.drawable.ic_download
            is DownloadStatus.Progress, is DownloadStatus.Queued, is DownloadStatus.Preparing,
            DownloadStatus.Removing, DownloadStatus.Paused, DownloadStatus.Stopped, DownloadStatus.Resuming ->
                R.drawable.ic_downloading
        }

    /**
     * Resolves to false when the consumer lookup errors, when it yields null, or when the consumer
     * has downloads disabled. An error never reaches callers.
     */
    private fun isConsumerDownloadsEnabled() =
        consumerProvider.getConsumer()
            .map<Optional<Consumer>> { it.toOptional() }
            .onErrorReturnItem(Optional.toOptional(null))
            .map { it.toNullable()?.let { consumer -> consumer.isDownloadsEnabled() } ?: false }

    /**
     * A VideoItem qualifies only when it is a video, movie or episode, on top of the consumer
     * setting.
     */
    private fun isDownloadingEnabled(video: VideoItem) =
        isConsumerDownloadsEnabled().map { isDownloadsEnabled ->
            isDownloadsEnabled && (video.isVideo || video.isMovie || video.isEpisode)
        }

    /**
     * Video, Movie and Episode entities qualify directly. A PlaylistItem qualifies only if its
     * wrapped video has a downloadable type, and every other entity type is refused.
     */
    private fun isDownloadingEnabled(playingVideoEntity: PlayingVideoEntity) =
        isConsumerDownloadsEnabled().map { isDownloadsEnabled ->
            isDownloadsEnabled && (
                    playingVideoEntity is PlayingVideoEntity.Video ||
                            playingVideoEntity is PlayingVideoEntity.Movie ||
                            playingVideoEntity is PlayingVideoEntity.Episode ||
                            (playingVideoEntity is PlayingVideoEntity.PlaylistItem && playingVideoEntity.isAppropriateTypeForDownload())
                    )
        }

    private fun PlayingVideoEntity.PlaylistItem.isAppropriateTypeForDownload() =
        video.isVideo() || video.isMovie() || video.isEpisode()
}
