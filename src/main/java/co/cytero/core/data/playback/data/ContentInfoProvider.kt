/*
 * Looks up video, playlist and series metadata, checking the cache repository first and falling
 * back to the data repository on a miss. Raw VideoItem results are converted to entities. Every
 * public method turns any error into None, so callers get an empty Optional both for missing
 * content and for failed requests.
 */
package co.cytero.core.data.playback.data

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.PlaylistId
import co.cytero.core.data.entity.SeriesId
import co.cytero.core.data.entity.SeriesInfoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.entity.toVideoInfoEntity
import io.reactivex.Single
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface ContentInfoProvider {

    fun getVideo(id: VideoId): Single<Optional<VideoInfoEntity>>

    fun getVideos(playlistId: PlaylistId): Single<Optional<List<VideoInfoEntity>>>

    fun getSeriesByEpisode(episodeId: VideoId): Single<Optional<SeriesInfoEntity>>

    class Impl(private val dataRepository: IDataRepository, private val cacheRepository: ICacheRepository) : ContentInfoProvider {

        override fun getVideo(id: VideoId): Single<Optional<VideoInfoEntity>> =
            getVideoFromCacheOrRequest(id)
                .map<Optional<VideoInfoEntity>> { Some(it.toVideoInfoEntity()) }
                .onErrorReturnItem(None)


        // A cached playlist is wrapped in Single.just; otherwise the network request is used. Ad
        // items are dropped, so a playlist made only of ads yields Some of an empty list, not
        // None.
        override fun getVideos(playlistId: PlaylistId): Single<Optional<List<VideoInfoEntity>>> =
            (cacheRepository.getPlaylistItems(playlistId.value)
                ?.let { playlistItems -> Single.just(playlistItems) }
                ?: dataRepository.getPlaylistVideos(playlistId.value))
                .map<Optional<List<VideoInfoEntity>>> { Some(it.mapNotNull { item -> item.takeIf { !item.isAds}?.toVideoInfoEntity() }) }
                .onErrorReturnItem(None)


        override fun getSeriesByEpisode(episodeId: VideoId): Single<Optional<SeriesInfoEntity>> =
            getVideoFromCacheOrRequest(episodeId)
                .flatMap { episode ->
                    episode.episodeData?.seriesUid?.let {
                        getSeriesFromCacheOrRequest(it).map(::Some)
                    } ?: Single.just(None)
                }
                .map { series ->
                    when(series) {
                        is Some -> Some(series.value.let { SeriesInfoEntity(SeriesId(it.uid), it.title ?: "", it.description) })
                        else -> None
                    }
                }
                .onErrorReturnItem(None)

        // A cache hit returns immediately; on a miss, errors from the request propagate to the
        // caller's onErrorReturnItem.
        private fun getVideoFromCacheOrRequest(videoId: VideoId): Single<VideoItem> =
            cacheRepository.getItemByUid(videoId.id)
                ?.let { Single.just(it) }
                ?: dataRepository.getVideo(videoId.id)

        // Uses the same uid cache as videos, but falls back to getSeries rather than getVideo on a
        // miss.
        private fun getSeriesFromCacheOrRequest(seriesId: String): Single<VideoItem> =
            cacheRepository.getItemByUid(seriesId)
                ?.let { Single.just(it) }
                ?: dataRepository.getSeries(seriesId)
    }
}
