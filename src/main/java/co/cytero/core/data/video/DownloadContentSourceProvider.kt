/*
 * Wraps another ContentSourceProvider so that downloaded videos play from local storage. Video
 * requests go to the delegate first, and a successful URL result is copied with the downloaded
 * URI, keeping its type, paid flag and DRM config. EPG requests pass straight through.
 */
package co.cytero.core.data.video

import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.entity.VideoId
import io.reactivex.Single
import tv.powr.downloads.data.repository.DownloadRepository

class DownloadContentSourceProvider(
    private val downloadRepository: DownloadRepository,
    private val contentSourceProvider: ContentSourceProvider,
) : ContentSourceProvider {
    override fun provideVideoSource(id: VideoId): Single<ContentSourceProvider.Result> =
        contentSourceProvider.provideVideoSource(id).map { result ->
            val downlodedUri = downloadRepository.getDownloadedUri(id) ?: return@map result
            when (result) {
                is ContentSourceProvider.Result.Success ->
                    when (val contentSource = result.contentSource) {
                        is ContentSource.Url ->
                            contentSource.copy(
                                url = downlodedUri.toString()
                            ).let { downloadedSource ->
                                ContentSourceProvider.Result.Success(downloadedSource)
                            }
                        else -> result
                    }
                else -> result
            }
        }
    override fun provideEpgSource(id: EpgChannelId): Single<ContentSourceProvider.Result> =
        contentSourceProvider.provideEpgSource(id)

}
