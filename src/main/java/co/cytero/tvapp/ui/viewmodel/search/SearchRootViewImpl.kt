/*
 * Builds the TV search screen's root view from an existing layout, looking up the search bar,
 * filters, results list and progress container. It creates the child views for the query panel,
 * filters and results. It also intercepts D-pad focus so moves follow the chain search bar,
 * filters, list and back.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.view.View
import android.view.ViewGroup

import co.cytero.core.ui.viewmodel.search.SearchFilters
import co.cytero.core.ui.viewmodel.search.SearchItemsList
import co.cytero.core.ui.viewmodel.search.SearchQueryPanel
import co.cytero.core.ui.viewmodel.search.SearchRoot
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.toAbsoluteDirection
import co.cytero.tvapp.ui.widgets.FrameLayoutWithFocusInterceptor
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.search.SearchItemsListViewImpl

import io.reactivex.Observable

import tv.powr.search.ui.adapter.SearchAdapterProvider

class SearchRootViewImpl(private val parent: ViewGroup) : SearchRoot.View {

    private val searchBar = parent.findViewById<View>(R.id.search_bar_view)
    private val searchBarEditText = parent.findViewById<View>(R.id.searchEditText)
    private val filters = parent.findViewById<View>(R.id.filters_group_focus_wrapper)
    private val list = parent.findViewById<View>(R.id.list)
    private val progressBar: View = parent.find(R.id.progress_container)

    /**
     * Never emits, so back presses are not reported through this view.
     */
    override val onBackClicked: Observable<Unit> = Observable.never()

    init {
        // Moves D-pad focus between the search bar, the filters and the results list
        (parent as? FrameLayoutWithFocusInterceptor)?.setFocusInterceptor { _, focusDirection ->
            val direction = focusDirection.toAbsoluteDirection()
            // The branch depends on which section holds focus now; moves that match no case return
            // null.
            when {
                searchBar.hasFocus() -> when (direction) {
                    // Down from the bar goes to the first focusable inside the filters, or null if
                    // it has none.
                    View.FOCUS_DOWN -> filters.getFocusables(direction).firstOrNull()
                    else -> null
                }
                filters.hasFocus() -> when (direction) {
                    // Going up targets the edit text itself rather than the whole bar, so typing
                    // focus lands directly.
                    View.FOCUS_UP -> searchBarEditText
                    View.FOCUS_DOWN -> list
                    else -> null
                }
                list.hasFocus() -> when (direction) {
                    // Up from the list returns to the first focusable filter, mirroring the move
                    // down from the search bar.
                    View.FOCUS_UP -> filters.getFocusables(direction).firstOrNull()
                    else -> null
                }
                else -> null
            }
        }
    }

    override fun createSearchQueryView() = SearchQueryPanelImpl.View.Impl(parent)

    override fun createSearchFiltersView() = SearchFilters.View.Impl(parent, R.layout.tv_item_search_filter_radio_button)

    /**
     * Uses the TV adapter provider and the isTv flag so list items render for the TV layout.
     */
    override fun createSearchListItemsView() = SearchItemsListViewImpl(parent, SearchAdapterProvider.TvImpl(), isTv = true)

    override fun showProgress(progress: Boolean) {
        progressBar.setVisible(progress)
    }
}
