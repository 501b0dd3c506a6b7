/*
 * Builds the TV list view for search results. createListView reads its strings from the parent's
 * resources and wires a paginated list whose adapter gets one view holder factory per item kind
 * through the type's listAdapterFunction. Movies and series get the poster card layout, while
 * videos and live events get the standard card. Each holder wraps its itemView in a
 * SearchListItemTv view. On bind it hands that view to the item's view model and keeps the model,
 * so that unbind can release it later.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.view.ViewGroup

import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodel.base.BaseListWithPagination
import co.cytero.core.ui.viewmodel.search.SearchItemsList
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase
import co.cytero.tvapp.ui.viewmodel.search.items.SearchListItemTv
import co.cytero.videoapp.R

class SearchItemsListViewImpl(
    private val parent: ViewGroup
) : SearchItemsList.View {

    /**
     * Read once from the parent when the list view is built, then used by createListView to look
     * up every string it passes on.
     */
    private val resources = parent.resources

    override fun updateSpanCount(type: SearchItemsList.ViewItemsType) {
    }

    /**
     * The model field ties bind and unbind together. A holder holds at most one bound model at a
     * time, and it can be rebound after unbind clears that model.
     */
    private abstract class BaseViewHolder<S : SearchItem, V : SearchListItemBase.View, VM : SearchListItemBase.ViewModel<S, V>>(
        parent: ViewGroup,
        resource: Int
    ) : BaseListWithPagination.DataViewHolder<VM, SearchItem>(parent, resource) {

        override fun bind(item: VM, onItemSelected: (SearchItem) -> Unit) {
            // The model is stored before item.bind runs, so a later unbind releases exactly the
            // model that was bound here.
            model = item
            item.bind(getView(), onItemSelected)
        }

        override fun unbind() {
            // The safe call makes unbind a no-op on a holder that was never bound or was already
            // unbound. Clearing the field lets the holder take a different item next time.
            model?.unbind()
            model = null
        }

        private var model: VM? = null

        /**
         * Subclasses return one wrapper created with the holder, so every rebind reuses the same
         * wrapped itemView rather than building a new one.
         */
        protected abstract fun getView(): V
    }

    private class MovieViewHolder(parent: ViewGroup) :
        BaseViewHolder<SearchItem.Movie, SearchListItemTv.View, SearchListItemTv.ViewModel<SearchItem.Movie>>(
            parent, R.layout.tv_card_poster
        ) {
        /**
         * Built once, when the holder is created, from the card layout the base inflated.
         */
        private val view = SearchListItemTv.View.Impl(itemView)
        override fun getView(): SearchListItemTv.View {
            return view
        }
    }

    private class SeriesViewHolder(parent: ViewGroup) :
        BaseViewHolder<SearchItem.Series, SearchListItemTv.View, SearchListItemTv.ViewModel<SearchItem.Series>>(
            parent, R.layout.tv_card_poster
        ) {
        private val view = SearchListItemTv.View.Impl(itemView)
        override fun getView(): SearchListItemTv.View {
            return view
        }
    }

    private class VideoViewHolder(parent: ViewGroup) :
        BaseViewHolder<SearchItem.Video, SearchListItemTv.View, SearchListItemTv.ViewModel<SearchItem.Video>>(
            parent, R.layout.tv_card_standard
        ) {
        private val view = SearchListItemTv.View.Impl(itemView)
        override fun getView(): SearchListItemTv.View {
            return view
        }
    }

    private class LiveViewHolder(parent: ViewGroup) :
        BaseViewHolder<SearchItem.LiveEvent, SearchListItemTv.View, SearchListItemTv.ViewModel<SearchItem.LiveEvent>>(
            parent, R.layout.tv_card_standard
        ) {
        private val view = SearchListItemTv.View.Impl(itemView)
        override fun getView(): SearchListItemTv.View {
            return view
        }
    }

    override fun createListView(
        type: SearchItemsList.ViewItemsType
    ): BaseListWithPagination.View<SearchListItemBase.ViewModel<SearchItem, SearchListItemBase.View>, SearchItem> {
        // This is the short message for the error row shown inside the list, separate from
        // type.errorMessage, which is passed below for the whole-list error state.
        val rowError = resources.getString(type.inlineErrorMessage)
        return BaseListWithPagination.View.Impl(
            parent,
            resources.getString(R.string.search_no_results_title),
            resources.getString(type.errorMessage),
            null,
            null,
            BaseListWithPagination.Adapter(
                rowError = rowError,
                errorRowResource = R.layout.tv_list_item_error_row,
                loadingRowResource = R.layout.tv_list_item_loading_row,
                listAdapterFunction = type.listAdapterFunction(
                    moviesFactory = { parent ->
                        MovieViewHolder(parent)
                    },
                    videoFactory = { parent ->
                        VideoViewHolder(parent)
                    },
                    seriesFactory = { parent ->
                        SeriesViewHolder(parent)
                    },
                    liveFactory = { parent ->
                        LiveViewHolder(parent)
                    }
                )
            )
        )
    }
}
