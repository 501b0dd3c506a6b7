/*
 * Prepares a video item for playback in three steps. It first fetches the parent series when the
 * cache lacks it. It then rejects login-only items when user auth is disabled. Finally it asks the
 * content source provider for a source and copies the URL, DRM config and paid-access flag onto
 * the item. The same VideoItem instance is mutated and emitted, and failures are thrown as
 * LoadUrlException.
 */
package co.cytero.common.data

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.video.ContentSource
import co.cytero.core.data.video.ContentSourceProvider
import co.cytero.videoapp.R
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

interface PrepareManager {

    fun prepare(videoItem: VideoItem): Observable<VideoItem>

    class Impl(
        private val dataRepository: IDataRepository,
        private val cacheRepository: ICacheRepository,
        private val contentSourceProvider: ContentSourceProvider,
        private val appSettings: ApplicationSettings,
        private val stringResources: StringResources
    ) : PrepareManager {

        override fun prepare(videoItem: VideoItem): Observable<VideoItem> {
            // The chain is subscribed on the io scheduler; an exception thrown inside either
            // flatMap ends the stream with that error.
            return Observable.just(videoItem)
                .flatMap { cacheSeriesIfNeeded(it).toObservable() }
                .flatMap { item ->
                    tryThrowUnplayableOnRequiresLogin(item)
                    fillVideoUrl(item).toObservable()
                }
                .subscribeOn(Schedulers.io())
        }

        private fun tryThrowUnplayableOnRequiresLogin(item: VideoItem) {
            // Only items whose access type maps to REQUIRES_LOGIN fail, and only while user auth
            // is off; a null access type skips the check.
            if (item.accessType?.let { AccessType.typeOf(it) } == AccessType.REQUIRES_LOGIN && !appSettings.isUserAuthEnabled) {
                val result = ContentSourceProvider.Result.Error(
                    LoadUrlException.Unplayable(
                        stringResources.getString(R.string.playback_failed_unplayble),
                        VideoId(item.uid)
                    )
                )

                // The marker string is written into the item before throwing, so the item itself
                // records why playback failed.
                setError(item, result)
                throw result.reason
            }
        }

        private fun fillVideoUrl(videoItem: VideoItem): Single<VideoItem> {
            videoItem.clearUrl()
            return contentSourceProvider.provideVideoSource(VideoId(videoItem.uid))
                .map {
                    when (it) {
                        is ContentSourceProvider.Result.Success -> setUrl(videoItem, it)
                        is ContentSourceProvider.Result.Error -> {
                            setError(videoItem, it)
                            throw it.reason
                        }
                    }
                }
        }

        private fun setUrl(videoItem: VideoItem, result: ContentSourceProvider.Result.Success): VideoItem {
            // A success whose content source is not a Url returns the item with its url, DRM and
            // paid-access fields left as they are.
            if (result.contentSource !is ContentSource.Url) return videoItem
            videoItem.setUrl(result.contentSource.url, result.contentSource.urlType)
            videoItem.drmConfig = result.contentSource.drmConfig
            videoItem.paidAccess = result.contentSource.paidAccess

            return videoItem
        }

        private fun setError(videoItem: VideoItem, result: ContentSourceProvider.Result.Error): VideoItem {
            // Maps each failure to a marker string that UrlUtils.checkUrl recognises. Network
            // errors and missing payment options count as unplayable, a geoblock as geoblocked,
            // and both payment-required kinds as private.
            videoItem.url =
                when (result.reason) {
                    is LoadUrlException.PaymentOptionsNotProvided,
                    is LoadUrlException.Unplayable -> "video/unplayable"
                    is LoadUrlException.NetworkError -> "video/unplayable"
                    is LoadUrlException.Geoblocked -> "video/geoblocked"
                    is LoadUrlException.PaymentRequired -> "video/private"
                }
            return videoItem
        }

        private fun cacheSeriesIfNeeded(videoItem: VideoItem): Single<VideoItem> {
            // If the item belongs to a series missing from the cache, this loads the series and
            // then emits the original item, dropping the series result, and any load error
            // propagates; otherwise it emits the item at once.
            return videoItem.seriesUid
                ?.takeIf { cacheRepository.getItemByUid(it) == null }
                ?.let { seriesUid -> dataRepository.getSeries(seriesUid).map { videoItem } }
                ?: Single.just(videoItem)
        }
    }
}
