/*
 * Builds the search result adapter for phone or TV. Each implementation gives
 * AsyncCompositeDelegateAdapter the VideoViewData.DIFF comparison and one delegate per row kind:
 * video, poster, live event, progress and error. Both route item taps to onItemClick and the error
 * row's retry to onRetryClick. Only the cell delegates differ between them; SearchErrorAdapter is
 * used by both.
 */
package tv.powr.search.ui.adapter

import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import tv.powr.search.tv.ui.adapter.SearchLiveEventTvAdapter
import tv.powr.search.tv.ui.adapter.SearchPosterTvAdapter
import tv.powr.search.tv.ui.adapter.SearchProgressTvAdapter
import tv.powr.search.tv.ui.adapter.SearchVideoTvAdapter
import tv.powr.viewdata.VideoViewData

/**
 * The result cells of the search list, as the phone or the TV shows them.
 */
interface SearchAdapterProvider {

    /**
     * Every call builds new delegates bound to the given callbacks.
     */
    fun createAdapter(
        onItemClick: (VideoViewData) -> Unit,
        onRetryClick: () -> Unit
    ): AsyncCompositeDelegateAdapter<VideoViewData>

    class MobileImpl : SearchAdapterProvider {
        override fun createAdapter(
            onItemClick: (VideoViewData) -> Unit,
            onRetryClick: () -> Unit
        ): AsyncCompositeDelegateAdapter<VideoViewData> = AsyncCompositeDelegateAdapter(
            VideoViewData.DIFF,
            SearchVideoAdapter(onItemClick),
            SearchPosterAdapter(onItemClick),
            SearchLiveEventAdapter(onItemClick),
            SearchProgressAdapter(),
            SearchErrorAdapter(onRetryClick)
        )
    }

    class TvImpl : SearchAdapterProvider {
        override fun createAdapter(
            onItemClick: (VideoViewData) -> Unit,
            onRetryClick: () -> Unit
        ): AsyncCompositeDelegateAdapter<VideoViewData> = AsyncCompositeDelegateAdapter(
            VideoViewData.DIFF,
            SearchVideoTvAdapter(onItemClick),
            SearchPosterTvAdapter(onItemClick),
            SearchLiveEventTvAdapter(onItemClick),
            SearchProgressTvAdapter(),
            SearchErrorAdapter(onRetryClick)
        )
    }
}
