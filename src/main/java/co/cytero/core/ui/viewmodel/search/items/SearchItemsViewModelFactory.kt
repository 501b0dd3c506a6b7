package co.cytero.core.ui.viewmodel.search.items

import co.cytero.core.data.entity.search.SearchItem

/**
 * Builds the view model of one search result cell.
 */
interface SearchItemsViewModelFactory {

    fun <T : SearchItem, V : SearchListItemBase.View> createSearchListItem(
        item: T,
        focusItemOnBind: Boolean
    ): SearchListItemBase.ViewModel<T, V>
}
