/*
 * Keeps season lists in memory keyed by series uid, evicting the least recently used series once
 * more than maxSeries (20 by default) are held.
 */
package tv.powr.series.api.sources

import android.util.LruCache
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional
import tv.powr.series.domain.models.Season

/**
 * The season lists of the most recently opened series, in memory.
 */
class SeasonsLruLocalDataSource(maxSeries: Int = MAX_SERIES) : SeasonsLocalDataSource {

    private val cache = LruCache<String, List<Season>>(maxSeries)

    /**
     * LruCache.get returns null for an absent or evicted uid, and a hit counts as use for
     * eviction.
     */
    override fun getSeasons(seriesUid: String): Optional<List<Season>> = cache.get(seriesUid).toOptional()

    override fun saveSeasons(seriesUid: String, seasons: List<Season>) {
        cache.put(seriesUid, seasons)
    }

    private companion object {
        const val MAX_SERIES = 20
    }
}
