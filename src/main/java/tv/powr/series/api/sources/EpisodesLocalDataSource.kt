package tv.powr.series.api.sources

import co.cytero.core.api.model.Season
import tv.powr.koptional.Optional

/**
 * Stored episodes of a series, one season at a time.
 */
interface EpisodesLocalDataSource {

    fun getEpisodes(seriesUid: String, seasonNumber: Int): Optional<Season>

    fun saveEpisodes(seriesUid: String, season: Season)

    fun clearEpisodes(seriesUid: String, seasonNumber: Int)
}
