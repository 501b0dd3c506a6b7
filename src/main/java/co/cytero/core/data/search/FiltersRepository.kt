/*
 * Builds the list of search type filters offered to the user from the consumer's search options.
 * The order comes from a string array resource of type keys. Each key maps to a Filter only if the
 * matching option is enabled, and unknown or disabled keys are dropped.
 */
package co.cytero.core.data.search

import co.cytero.core.api.model.SearchOptions
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.search.FiltersRepository.Filter.Episodes
import co.cytero.core.data.search.FiltersRepository.Filter.LiveEvents
import co.cytero.core.data.search.FiltersRepository.Filter.Movies
import co.cytero.core.data.search.FiltersRepository.Filter.Series
import co.cytero.core.data.search.FiltersRepository.Filter.Videos
import co.cytero.videoapp.R
import io.reactivex.Single

interface FiltersRepository {

    val filters: Single<List<Filter>>

    class Impl(
        stringResources: StringResources,
        consumerProvider: ConsumerProvider
    ) : FiltersRepository {

        override val filters: Single<List<Filter>> =
            consumerProvider.getConsumer().map { consumer ->
                val typeFilters = consumer.searchOptions ?: SearchOptions()
                // The result follows the resource array's order, not the enum's, and a key listed
                // twice yields that filter twice.
                stringResources.getStrings(R.array.sorted_search_types).mapNotNullTo(mutableListOf()) {
                    when {
                        typeFilters.showMovies && it == MOVIES_KEY -> Movies
                        typeFilters.showSeries && it == SERIES_KEY -> Series
                        typeFilters.showVideos && it == VIDEOS_KEY -> Videos
                        typeFilters.showLive && it == LIVE_EVENTS_KEY -> LiveEvents
                        typeFilters.showEpisodes && it == EPISODES_KEY -> Episodes
                        else -> null
                    }
                }
            }

        companion object {
            private const val MOVIES_KEY = "movies"
            private const val SERIES_KEY = "series"
            private const val VIDEOS_KEY = "videos"
            private const val LIVE_EVENTS_KEY = "live"
            private const val EPISODES_KEY = "episodes"
        }
    }

    /**
     * Each filter carries the string resource id of its display title.
     */
    enum class Filter(val title: Int) {
        Movies(R.string.search_filter_movies),
        Series(R.string.search_filter_series),
        Videos(R.string.search_filter_videos),
        LiveEvents(R.string.search_filter_live),
        Episodes(R.string.search_filter_episodes)
    }
}
