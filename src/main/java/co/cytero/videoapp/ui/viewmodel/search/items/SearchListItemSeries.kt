/*
 * Defines the search-list row for a series, which adds nothing to the shared base row beyond its
 * own types.
 */
package co.cytero.videoapp.ui.viewmodel.search.items

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase

import io.reactivex.Observable

object SearchListItemSeries {
    interface ViewModel : SearchListItemBase.ViewModel<SearchItem.Series, View> {
        /**
         * A constant false is passed where the video and live-event rows pass
         * lockIconEnabledSource.lockIconEnabled.
         */
        class Impl(searchItem: SearchItem.Series, schedulers: SchedulersSet) :
            SearchListItemBase.ViewModel.Impl<SearchItem.Series, View>(
                searchItem,
                Observable.just(false),
                schedulers
            ), ViewModel

    }

    interface View : SearchListItemBase.View {

        class Impl(view: android.view.View) : SearchListItemBase.View.Impl(view), View

    }
}
