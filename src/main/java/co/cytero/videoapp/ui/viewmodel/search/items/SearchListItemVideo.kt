/*
 * Builds the search-list row for a plain video. The view model binds the base row and then the
 * title, and the view writes that title into a text view it finds once at construction.
 */
package co.cytero.videoapp.ui.viewmodel.search.items

import android.widget.TextView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.data.video.LockIconEnabledSource
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase
import co.cytero.extenstions.find
import co.cytero.videoapp.R

object SearchListItemVideo {
    interface ViewModel : SearchListItemBase.ViewModel<SearchItem.Video, View> {
        /**
         * lockIconEnabledSource.lockIconEnabled is handed to the base class, unlike series rows,
         * which pass a constant false.
         */
        class Impl(
            searchItem: SearchItem.Video,
            lockIconEnabledSource: LockIconEnabledSource,
            schedulers: SchedulersSet
        ) : SearchListItemBase.ViewModel.Impl<SearchItem.Video, View>(
            searchItem,
            lockIconEnabledSource.lockIconEnabled,
            schedulers
        ), ViewModel {

            override fun bind(view: View, onItemClick: (SearchItem.Video) -> Unit) {
                // Base binding comes first, then the title from the search item is written.
                super.bind(view, onItemClick)
                view.setTitle(searchItem.title)
            }
        }
    }

    interface View : SearchListItemBase.View {
        fun setTitle(title: String)

        class Impl(view: android.view.View) : SearchListItemBase.View.Impl(view), View {

            // The row layout must contain item_title; the lookup happens once per view instance.
            private val titleView: TextView = view.find(R.id.item_title)

            override fun setTitle(title: String) {
                titleView.text = title
            }
        }
    }
}
