/*
 * Adapts the search API into a pager source with integer page keys. Each load calls the endpoint
 * that matches the filter. A success becomes a page of items with the total count and the next
 * key, and a failure becomes an error result.
 */
package tv.powr.search.data

import co.cytero.core.data.entity.pager.PageResponse
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.service.SearchApiService
import co.cytero.core.data.search.FiltersRepository

import io.reactivex.Single

import tv.powr.pager.IntKeyPagerSource
import tv.powr.pager.PagerSource

fun SearchApiService.toPagerSource(filter: FiltersRepository.Filter?, query: String?, initialKey: Int = 1) : IntKeyPagerSource<SearchItem> {
    // A null key means the first load: with initialKey 1 it requests page 1 and returns 2 as the
    // next key. A null query is sent as an empty string.
    return IntKeyPagerSource { key ->
        getApiCall(filter, query.orEmpty(), key ?: initialKey)
            .map { result ->
                when(result) {
                    is NetworkResult.Success -> PagerSource.Result.Data(result.data.data, result.data.meta.total, (key ?: initialKey) + 1)
                    is NetworkResult.Error -> PagerSource.Result.Error(result.exception)
                }
            }
    }
}

private fun SearchApiService.getApiCall(filter: FiltersRepository.Filter?, query: String, page: Int) : Single<out NetworkResult<PageResponse<out SearchItem>>> {
    // A null filter falls to else, and that Single never emits.
    return when(filter) {
        FiltersRepository.Filter.Movies -> searchMovies(query, page)
        FiltersRepository.Filter.Series -> searchSeries(query, page)
        FiltersRepository.Filter.Videos -> searchVideos(query, page)
        FiltersRepository.Filter.LiveEvents -> searchEvents(query, page)
        FiltersRepository.Filter.Episodes -> searchEpisodes(query, page)
        else -> Single.never()
    }
}
