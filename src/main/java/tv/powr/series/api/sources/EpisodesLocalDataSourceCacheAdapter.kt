package tv.powr.series.api.sources

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Season
import java.util.concurrent.ConcurrentHashMap
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

/**
 * Episodes kept in the app's cache repository, which other screens read too. The cache keeps the
 * first copy of a season, so a season cleared for a refresh is answered from here until it is
 * saved again.
 */
class EpisodesLocalDataSourceCacheAdapter(
    private val cacheRepository: ICacheRepository
) : EpisodesLocalDataSource {

    private val refreshed = ConcurrentHashMap<Pair<String, Int>, Optional<Season>>()

    override fun getEpisodes(seriesUid: String, seasonNumber: Int): Optional<Season> =
        refreshed[seriesUid to seasonNumber]
            ?: cacheRepository.getSeasonEpisodes(seriesUid, seasonNumber).toOptional()

    override fun saveEpisodes(seriesUid: String, season: Season) {
        cacheRepository.putSeasonEpisodes(seriesUid, season)
        val key = seriesUid to season.number
        if (refreshed.containsKey(key)) {
            refreshed[key] = Some(season)
        }
    }

    override fun clearEpisodes(seriesUid: String, seasonNumber: Int) {
        refreshed[seriesUid to seasonNumber] = None
    }
}
