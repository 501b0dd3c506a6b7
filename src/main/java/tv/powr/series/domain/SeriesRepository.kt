package tv.powr.series.domain

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.network.NetworkResult
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.series.domain.models.Season

interface SeriesRepository {

    /**
     * The seasons of a series that have episodes, in the server's order.
     */
    fun getSeasons(seriesUid: String): Observable<NetworkResult<List<Season>>>

    /**
     * The episodes of one season; shouldRefresh skips the stored copy.
     */
    fun getEpisodes(seriesUid: String, seasonNumber: Int, shouldRefresh: Boolean): Observable<NetworkResult<List<VideoItem>>>

    fun getEpisode(seriesUid: String, seasonNumber: Int, episodeUid: String): Single<NetworkResult<VideoItem>>
}
