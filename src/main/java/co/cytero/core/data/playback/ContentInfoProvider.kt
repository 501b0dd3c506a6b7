/*
 * Resolves video, playlist and series metadata, using items already held by the cache repository
 * and falling back to data repository requests on a cache miss. Each public method wraps its
 * result in an Optional and turns any error into None, so the returned Single never fails. A
 * series lookup is chained: it fetches the episode, reads its series uid, then fetches the series
 * item.
 */
package co.cytero.core.data.playback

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

  class Impl(
    private val dataRepository: IDataRepository,
    private val cacheRepository: ICacheRepository
  ) : ContentInfoProvider {

    override fun getVideo(id: VideoId): Single<Optional<VideoInfoEntity>> {
      return getVideoFromCacheOrRequest(id)
        .map<Optional<VideoInfoEntity>> { Some(it.toVideoInfoEntity()) }
        .onErrorReturnItem(None)
    }

    override fun getVideos(playlistId: PlaylistId): Single<Optional<List<VideoInfoEntity>>> {
      // A cached playlist is wrapped in an immediate Single; when the cache returns null, the data
      // repository request is used instead.
      return (cacheRepository.getPlaylistItems(playlistId.value)?.let { Single.just(it) }
        ?: dataRepository.getPlaylistVideos(playlistId.value))
        .map<Optional<List<VideoInfoEntity>>> { items -> Some(items.mapNotNull {
          // Ad entries are dropped, so a playlist with three videos and one ad yields a list of
          // three.
          if (it.isAds) null else it.toVideoInfoEntity()
        }) }
        .onErrorReturnItem(None)
    }

    override fun getSeriesByEpisode(episodeId: VideoId): Single<Optional<SeriesInfoEntity>> =
      getVideoFromCacheOrRequest(episodeId)
        .flatMap<Optional<VideoItem>> { episode -> episode.episodeData?.seriesUid
          ?.let { getSeriesFromCacheOrRequest(it).map<Optional<VideoItem>> { series -> Some(series) } }
          ?: Single.just(None)
        }
        .map<Optional<SeriesInfoEntity>> { series ->
          if (series is Some) {
            // A missing title becomes an empty string, while the description is passed through as
            // it is.
            Some(SeriesInfoEntity(SeriesId(series.value.uid), series.value.title ?: "", series.value.description))
          } else {
            None
          }
        }
        .onErrorReturnItem(None)

    // A cache hit returns at once with no request; only a null from the cache triggers the data
    // repository call.
    private fun getVideoFromCacheOrRequest(videoId: VideoId): Single<VideoItem> =
      cacheRepository.getItemByUid(videoId.id)
        ?.let { Single.just(it) }
        ?: dataRepository.getVideo(videoId.id)


    private fun getSeriesFromCacheOrRequest(seriesId: String): Single<VideoItem> =
      cacheRepository.getItemByUid(seriesId)
        ?.let { Single.just(it) }
        ?: dataRepository.getSeries(seriesId)
  }
}
