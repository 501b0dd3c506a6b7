/*
 * Provides channel details, a channel's videos and a series' episodes as streams of Optional
 * values, with failures turned into None. Channel details come from the cache when present and
 * otherwise from the data repository. The channel's video list is chained from those details.
 */
package co.cytero.core.data.playback.data

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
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

    class Impl(private val dataRepository: IDataRepository, private val cacheRepository: ICacheRepository): PlaybackChannelProvider {

        // A cached channel emits one Some and completes; only the request path can fail, and a
        // failure becomes None.
        override fun getChannelDetails(id: ChannelId): Observable<Optional<Channel>> =
            cacheRepository.getChannelByUid(id.value)
                ?.let { Observable.just<Optional<Channel>>(Some(it)) }
                ?: dataRepository.getChannelDetails(id.value)
                    .toObservable()
                    .map<Optional<Channel>> { Some(it) }
                    .onErrorReturnItem(None)

        override fun getVideosForChannel(id: ChannelId): Observable<Optional<List<VideoInfoEntity>>> =
            getChannelDetails(id)
                .switchMap {
                    when(it) {
                        is Some -> dataRepository.onChannelItemsLoaded(it.value)
                            .map<Optional<List<VideoInfoEntity>>> { Some(it.map(VideoItem::toVideoInfoEntity)) }
                            .onErrorReturnItem(None)
                        else -> Observable.just(None)
                    }
                }

        override fun getEpisodesForSeries(id: SeriesId): Observable<Optional<List<VideoInfoEntity>>> =
            dataRepository.getSeriesEpisodes(id.value)
                .map<Optional<List<VideoInfoEntity>>> { Some(it.flatMap { it.episodes.map(VideoItem::toVideoInfoEntity) }) }
                .toObservable()
                .onErrorReturnItem(None)
    }
}
