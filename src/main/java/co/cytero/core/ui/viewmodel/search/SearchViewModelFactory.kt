/*
 * Creates the search screen's view models: the root, the filters and the result list, with query
 * panel creation delegated to the factory passed in. Services come from SearchDependencies on each
 * call. The configuration and visibility streams given at construction are shared by every model
 * this instance creates. The root receives this same factory, so it builds its children through
 * these methods.
 */
package co.cytero.core.ui.viewmodel.search

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.search.FiltersRepository
import co.cytero.core.util.ScreenConfiguration
import co.cytero.di.dependencies.SearchDependencies
import io.reactivex.Observable

interface SearchViewModelFactory : SearchQueryPanel.ViewModelFactory {

    fun createSearchFilters(view: SearchFilters.View): SearchFilters.ViewModel

    fun createSearchItemsList(
        view: SearchItemsList.View,
        currentFilter: Observable<FiltersRepository.Filter>,
        currentQuery: Observable<String>
    ): SearchItemsList.ViewModel

    fun createSearchRoot(
        view: SearchRoot.View,
        onBackClicked: (Unit) -> Unit,
        onSearchSelectedItem: (VideoItem) -> Unit
    ): SearchRoot.ViewModel

    /**
     * Kotlin `by` delegation forwards every SearchQueryPanel.ViewModelFactory method to
     * searchQueryPanelFactory, so Impl needs no code of its own for the query panel.
     */
    class Impl(
        private val dependencies: SearchDependencies,
        private val onConfigurationChange: Observable<ScreenConfiguration>,
        private val screenVisibility: Observable<Boolean>,
        searchQueryPanelFactory: SearchQueryPanel.ViewModelFactory
    ) : SearchViewModelFactory, SearchQueryPanel.ViewModelFactory by searchQueryPanelFactory {

        /**
         * Passing this as the factory lets the root create its filters, query panel and list
         * through this instance. Visibility comes from the constructor stream, not from the
         * caller.
         */
        override fun createSearchRoot(
            view: SearchRoot.View,
            onBackClicked: (Unit) -> Unit,
            onSearchSelectedItem: (VideoItem) -> Unit
        ): SearchRoot.ViewModel = SearchRoot.ViewModel.Impl(
            view = view,
            onBackClicked = onBackClicked,
            onSearchSelectedItem = onSearchSelectedItem,
            factory = this,
            screenVisibility = screenVisibility,
            screenAnalytics = dependencies.provideScreenAnalytics(),
            dataRepository = dependencies.provideDataRepository(),
            schedulers = dependencies.provideSchedulersSet()
        )

        override fun createSearchFilters(view: SearchFilters.View): SearchFilters.ViewModel {
            return SearchFilters.ViewModel.Impl(view, dependencies.provideFiltersRepository(), dependencies.provideSchedulersSet())
        }

        /**
         * Filter and query streams come from the caller, which in SearchRoot are the outputs of
         * the filters and query panel models. The configuration stream is this factory's own, and
         * the remaining services are taken from dependencies.
         */
        override fun createSearchItemsList(
            view: SearchItemsList.View,
            currentFilter: Observable<FiltersRepository.Filter>,
            currentQuery: Observable<String>
        ): SearchItemsList.ViewModel = SearchItemsList.ViewModel.Impl(
            view = view,
            schedulers = dependencies.provideSchedulersSet(),
            onConfigurationChange = onConfigurationChange,
            currentFilter = currentFilter,
            currentQuery = currentQuery,
            timeProvider = dependencies.provideTimeProvider(),
            timeDateFormatter = dependencies.provideTimeDateFormatter(),
            lockIconEnabledSource = dependencies.provideLockIconEnabledSource(),
            downloadRepository = dependencies.provideDownloadRepository(),
            searchApiService = dependencies.provideSearchApi()
        )

    }

}
