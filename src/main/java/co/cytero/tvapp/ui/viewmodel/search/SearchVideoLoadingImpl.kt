/*
 * Supplies the search video-loading pieces without fetching anything. The factory builds a view
 * model from the search item and the cache repository. That view model stores Channel.SEARCH in
 * the cache when it is created and exposes a Single that emits at once an empty VideoItem paired
 * with the search item. ViewImpl has nothing to release.
 */
package co.cytero.tvapp.ui.viewmodel.search

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodel.search.SearchVideoLoading
import co.cytero.core.ui.viewmodel.search.VideoItemLoaded
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.di.dependencies.SearchDependencies

import io.reactivex.Single

object SearchVideoLoadingImpl {

    class ViewModelFactoryImpl(
        private val dependencies: SearchDependencies
    ) : SearchVideoLoading.ViewModelFactory {
        /**
         * Each call builds a new view model, and so writes Channel.SEARCH to the cache once more.
         */
        override fun createSearchVideoLoadingViewModel(
            view: SearchVideoLoading.View,
            searchItem: SearchItem
        ): SearchVideoLoading.ViewModel = ViewModelImpl(
            searchItem = searchItem,
            cacheRepository = dependencies.provideCacheRepository()
        )
    }

    class ViewModelImpl(
        searchItem: SearchItem,
        cacheRepository: ICacheRepository
    ) : SearchVideoLoading.ViewModel, BaseViewModel() {
        init {
            // Runs once per view model, at construction, before any subscriber reads
            // onVideoItemLoaded.
            cacheRepository.putItem(Channel.SEARCH)
        }

        /**
         * Single.just holds a value built up front, so every subscriber gets this same
         * VideoItemLoaded right away.
         */
        override val onVideoItemLoaded: Single<VideoItemLoaded> = Single.just(
            VideoItemLoaded(
                videoItem = EMPTY_VIDEO_ITEM,
                channel = Channel.SEARCH,
                searchItem = searchItem
            )
        )
    }

    class ViewImpl : SearchVideoLoading.View {
        // nothing to do at the moment
        override fun destroy() = Unit
    }

    /**
     * A single VideoItem instance shared by every view model this object creates.
     */
    internal val EMPTY_VIDEO_ITEM = VideoItem()

}
