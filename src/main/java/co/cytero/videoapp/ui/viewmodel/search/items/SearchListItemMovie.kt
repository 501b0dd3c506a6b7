/*
 * Defines the movie rows of the search results. The view model and the view add nothing to the
 * shared search-item base; they only fix its type parameters to SearchItem.Movie and this View.
 * The view model takes lockIconEnabled from the LockIconEnabledSource and passes it to the base
 * along with the item and the schedulers.
 */
package co.cytero.videoapp.ui.viewmodel.search.items

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.data.video.LockIconEnabledSource
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase

object SearchListItemMovie {
    interface ViewModel : SearchListItemBase.ViewModel<SearchItem.Movie, View> {
        /**
         * Movie posters show the picture and the lock icon as the base binds them.
         */
        class Impl(
            searchItem: SearchItem.Movie,
            lockIconEnabledSource: LockIconEnabledSource,
            schedulers: SchedulersSet
        ) : SearchListItemBase.ViewModel.Impl<SearchItem.Movie, View>(
            searchItem,
            lockIconEnabledSource.lockIconEnabled,
            schedulers
        ), ViewModel
    }

    interface View : SearchListItemBase.View {

        class Impl(view: android.view.View) : SearchListItemBase.View.Impl(view), View
    }
}
