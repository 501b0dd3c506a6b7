/*
 * Supplies playback with a channel's details, its video list and a series' episodes as Optional
 * streams, where a load failure becomes None instead of an error. Channel details come from the
 * cache when present and from the data repository otherwise. The video list is loaded from those
 * details, so a missing channel yields None for its videos too.
 */
package co.cytero.core.data.playback

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.SeriesId
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.entity.toVideoInfoEntity
import io.reactivex.Observable
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface PlaybackChannelProvider {
    fun getChannelDetails(id: ChannelId): Observable<Optional<Channel>>

    fun getVideosForChannel(id: ChannelId): Observable<Optional<List<VideoInfoEntity>>>

    fun getEpisodesForSeries(id: SeriesId): Observable<Optional<List<VideoInfoEntity>>>

    class Impl(
        private val dataRepository: IDataRepository,
        private val cacheRepository: ICacheRepository,
    ) : PlaybackChannelProvider {
        override fun getChannelDetails(id: ChannelId): Observable<Optional<Channel>> {
            // The cache is read when this method is called, not on subscription; a hit emits one
            // Some, and a miss fetches from the repository.
            return cacheRepository.getChannelByUid(id.value).let { channel ->
                if (channel == null) dataRepository
                    .getChannelDetails(id.value)
                    .toObservable()
                    .map<Optional<Channel>> { Some(it) }
                    .onErrorReturnItem(None)
                else Observable.just(Some(channel))
            }
        }

        override fun getVideosForChannel(id: ChannelId): Observable<Optional<List<VideoInfoEntity>>> {
            // switchMap drops an unfinished item load if the details stream emits again; a None
            // channel maps straight to None.
            return getChannelDetails(id).switchMap { channel ->
                if (channel is Some) {
                    // Catching the error on this inner stream ends only this load with None, so
                    // the outer stream never errors.
                    dataRepository
                        .onChannelItemsLoaded(channel.value)
                        .map<Optional<List<VideoInfoEntity>>> { result ->
                            result.map { videoItem ->
                                videoItem.toVideoInfoEntity()
                            }.let { entities -> Some(entities) }
                        }.onErrorReturnItem(None)
                } else Observable.just(None)
            }
        }

        override fun getEpisodesForSeries(id: SeriesId): Observable<Optional<List<VideoInfoEntity>>> {
            // Seasons are flattened in order, so seasons of 3 and 2 episodes give one list of 5,
            // with the first season's episodes first.
            return dataRepository
                .getSeriesEpisodes(id.value)
                .map<Optional<List<VideoInfoEntity>>> { result ->
                    result
                        .flatMap { season -> season.episodes }
                        .map { videoItem -> videoItem.toVideoInfoEntity() }
                        .let { entities -> Some(entities) }
                }.toObservable()
                .onErrorReturnItem(None)
        }
    }
}
