package tv.powr.series.api.sources

import tv.powr.koptional.Optional
import tv.powr.series.domain.models.Season

/**
 * Stored season lists, by series uid.
 */
interface SeasonsLocalDataSource {

    fun getSeasons(seriesUid: String): Optional<List<Season>>

    fun saveSeasons(seriesUid: String, seasons: List<Season>)
}
