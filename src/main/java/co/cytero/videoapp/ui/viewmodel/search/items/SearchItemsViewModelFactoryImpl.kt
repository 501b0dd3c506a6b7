/*
 * Turns a SearchItem into the matching list-row view model, choosing the concrete class by the
 * item's subtype and pulling constructor arguments from SearchDependencies. Live events also get
 * string, time and date-formatting helpers for their date label. Series rows get no lock-icon
 * source, unlike the other kinds.
 */
package co.cytero.videoapp.ui.viewmodel.search.items

import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodel.search.items.SearchItemsViewModelFactory
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase
import co.cytero.di.dependencies.SearchDependencies

class SearchItemsViewModelFactoryImpl(private val dependencies: SearchDependencies) : SearchItemsViewModelFactory {

    private fun createSearchListItemLiveEvent(item: SearchItem.LiveEvent): SearchListItemLiveEvent.ViewModel {
        return SearchListItemLiveEvent.ViewModel.Impl(
            item,
            dependencies.provideLockIconEnabledSource(),
            dependencies.provideSchedulersSet(),
            dependencies.provideStringResources(),
            dependencies.provideTimeProvider(),
            dependencies.provideTimeDateFormatter()
        )
    }

    private fun createSearchListItemVideo(item: SearchItem.Video): SearchListItemVideo.ViewModel {
        return SearchListItemVideo.ViewModel.Impl(
            item,
            dependencies.provideLockIconEnabledSource(),
            dependencies.provideSchedulersSet()
        )
    }

    private fun createSearchListItemMovie(item: SearchItem.Movie): SearchListItemMovie.ViewModel {
        return SearchListItemMovie.ViewModel.Impl(
            item,
            dependencies.provideLockIconEnabledSource(),
            dependencies.provideSchedulersSet()
        )
    }

    private fun createSearchListItemSeries(item: SearchItem.Series): SearchListItemSeries.ViewModel {
        return SearchListItemSeries.ViewModel.Impl(
            item,
            dependencies.provideSchedulersSet()
        )
    }

    /**
     * The result is cast to the caller's type parameters without a check, so T and V must fit the
     * item's row kind, for example a SearchItem.Video with a SearchListItemVideo.View; a mismatch
     * is not caught here. SearchItem.Episode and any other subtype reach the else branch and throw
     * a RuntimeException.
     */
    override fun <T : SearchItem, V : SearchListItemBase.View> createSearchListItem(
        item: T,
        focusItemOnBind: Boolean
    ): SearchListItemBase.ViewModel<T, V> {
        @Suppress("UNCHECKED_CAST")
        return when (item) {
            is SearchItem.LiveEvent -> createSearchListItemLiveEvent(item)
            is SearchItem.Series -> createSearchListItemSeries(item)
            is SearchItem.Movie -> createSearchListItemMovie(item)
            is SearchItem.Video -> createSearchListItemVideo(item)
            else -> throw RuntimeException("Will never happened")
        } as SearchListItemBase.ViewModel<T, V>
    }
}
