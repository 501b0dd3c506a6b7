/*
 * Binds the search screen's root layout to SearchRoot.View. It finds the close button and the
 * progress container in the given parent once, and turns close-button clicks into the
 * onBackClicked stream. The filter, query and results sub-views are all built over the same
 * parent, so each one finds its own children there. The results list gets the mobile adapter
 * provider and isTv = false.
 */
package co.cytero.videoapp.ui.viewmodel.search

import android.view.View
import android.view.ViewGroup
import co.cytero.core.ui.viewmodel.search.SearchFilters
import co.cytero.core.ui.viewmodel.search.SearchItemsList
import co.cytero.core.ui.viewmodel.search.SearchQueryPanel
import co.cytero.core.ui.viewmodel.search.SearchRoot
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import io.reactivex.Observable
import tv.powr.search.ui.adapter.SearchAdapterProvider

/**
 * The phone's search screen: close button, query field, filter chips and the results.
 */
class SearchRootViewImpl(private val parent: ViewGroup) : SearchRoot.View {

    private val closeButton: View = parent.find(R.id.search_close)
    private val progress: View = parent.find(R.id.progress_container)

    override val onBackClicked: Observable<Unit> = Observable.create { emitter ->
        closeButton.setOnClickListener { emitter.onNext(Unit) }
        // Disposing the subscription removes the click listener, so the button no longer holds
        // this emitter.
        emitter.setCancellable { closeButton.setOnClickListener(null) }
    }

    override fun createSearchFiltersView(): SearchFilters.View =
        SearchFilters.View.Impl(parent, R.layout.item_search_filter_radio_button)

    override fun createSearchQueryView(): SearchQueryPanel.View = SearchQueryPanelImpl.View(parent)

    override fun createSearchListItemsView(): SearchItemsList.View =
        SearchItemsListViewImpl(parent, SearchAdapterProvider.MobileImpl(), isTv = false)

    /**
     * True shows the progress container and false hides it; the field has to be reached through
     * this because the parameter shadows it.
     */
    override fun showProgress(progress: Boolean) {
        this.progress.setVisible(progress)
    }
}
