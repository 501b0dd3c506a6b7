/*
 * Serves a series' seasons and episodes from local data sources first and falls back to the
 * network, saving successful results locally. getSeasons and getEpisodes read the local source on
 * the given scheduler and call the API only on a miss; getEpisode builds on getEpisodes. The two
 * maps hold each in-flight request so that concurrent misses for the same key share one network
 * call until it ends.
 */
package tv.powr.series.api

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

import java.util.concurrent.ConcurrentHashMap

import tv.powr.koptional.Some
import tv.powr.series.api.models.toSeason
import tv.powr.series.api.sources.EpisodesLocalDataSource
import tv.powr.series.api.sources.SeasonsLocalDataSource
import tv.powr.series.domain.SeriesRepository
import tv.powr.series.domain.models.Season

internal class SeriesRepositoryWithCache(
        private val pipeline: CommonPipelines,
        private val api: SeriesApi,
        private val episodesLocalDataSource: EpisodesLocalDataSource,
        private val seasonsLocalDataSource: SeasonsLocalDataSource,
        private val scheduler: Scheduler,
        private val site: String
) : SeriesRepository {

    // Requests in flight, shared so that parallel callers reuse one network call
    private val ongoingSeasonsRequests = ConcurrentHashMap<String, Single<NetworkResult<List<Season>>>>()
    private val ongoingEpisodesRequest = ConcurrentHashMap<Pair<String, Int>, Single<NetworkResult<List<VideoItem>>>>()

    override fun getSeasons(seriesUid: String): Observable<NetworkResult<List<Season>>> {
        // fromCallable defers the local read until subscription. A Some becomes an immediate
        // Success, and anything else starts the API call.
        return Observable.fromCallable { seasonsLocalDataSource.getSeasons(seriesUid) }
                .flatMapSingle { seasons ->
                    when(seasons) {
                        is Some -> Single.just(NetworkResult.Success(seasons.value))
                        else -> callSeasonsApi(seriesUid)
                    }
                }
                .subscribeOn(scheduler)
    }

    override fun getEpisodes(seriesUid: String, seasonNumber: Int, shouldRefresh: Boolean): Observable<NetworkResult<List<VideoItem>>> {

        // A refresh clears the stored season when getEpisodes is called, not on subscription. It
        // then returns the network result without the scheduler switch used below.
        if(shouldRefresh) {
            episodesLocalDataSource.clearEpisodes(seriesUid, seasonNumber)
            return callEpisodesApi(seriesUid, seasonNumber).toObservable()
        }

        return Observable.fromCallable { episodesLocalDataSource.getEpisodes(seriesUid, seasonNumber) }
                .switchMapSingle { season ->
                    when(season) {
                        is Some -> Single.just(NetworkResult.Success(season.value.episodes))
                        else -> callEpisodesApi(seriesUid, seasonNumber)
                    }
                }
                .subscribeOn(scheduler)
    }

    override fun getEpisode(seriesUid: String, seasonNumber: Int, episodeUid: String): Single<NetworkResult<VideoItem>> {
        // Takes the first emission of the non-refreshing stream. A non-Success result fails
        // require, and an episodeUid not in the list makes first throw. Both cases, like any
        // upstream error, end as NetworkResult.Error.
        return getEpisodes(seriesUid, seasonNumber, false)
                .take(1)
                .singleOrError()
                .map<NetworkResult<VideoItem>> { episodesResult ->
                    require(episodesResult is NetworkResult.Success)
                    NetworkResult.Success(episodesResult.data.first { it.uid == episodeUid })
                }
                .onErrorReturn { NetworkResult.Error(it) }
    }

    private fun callSeasonsApi(seriesUid: String): Single<NetworkResult<List<Season>>> {
        // getOrPut hands a caller the Single already stored for this uid, so it joins a fetch in
        // progress. cache() runs the request once and replays its result to every subscriber.
        // doFinally removes the entry when the request ends, so a later miss fetches again. Errors
        // are not saved.
        return ongoingSeasonsRequests.getOrPut(seriesUid) {
            pipeline.resultPipe(api.getSeasons(site, seriesUid), 3) { seasons -> NetworkResult.Success(seasons.map { it.toSeason() }) }
                    .doOnSuccess {
                        when (it) {
                            is NetworkResult.Success -> seasonsLocalDataSource.saveSeasons(seriesUid, it.data)
                            is NetworkResult.Error -> Unit
                        }
                    }
                    .doFinally { ongoingSeasonsRequests.remove(seriesUid) }
                    .cache()
        }
    }

    private fun callEpisodesApi(seriesUid: String, seasonNumber: Int): Single<NetworkResult<List<VideoItem>>> {
        // Shares requests the same way as callSeasonsApi, keyed by the (seriesUid, seasonNumber)
        // pair. A success is saved as a Season built from seasonNumber and the returned episodes.
        return ongoingEpisodesRequest.getOrPut(seriesUid to seasonNumber) {
            pipeline.resultPipe(api.getEpisodes(site, seriesUid, seasonNumber), 3) { episodes -> NetworkResult.Success(episodes) }
                    .doOnSuccess {
                        when(it) {
                            is NetworkResult.Success -> episodesLocalDataSource.saveEpisodes(seriesUid, co.cytero.core.api.model.Season(seasonNumber, it.data))
                            is NetworkResult.Error -> Unit
                        }
                    }.doFinally {
                        ongoingEpisodesRequest.remove(seriesUid to seasonNumber)
                    }.cache()
        }
    }
}
