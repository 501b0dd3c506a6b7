/*
 * Builds the search-list row for a live event. The view model shows the title plus a status or
 * start-time label, and the view writes both into text views. The label is worked out once, when
 * the view model is built, and reused on every bind.
 */
package co.cytero.videoapp.ui.viewmodel.search.items

import android.widget.TextView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.search.SearchItem
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.platform.TimeDateFormatter
import co.cytero.core.data.platform.TimeProvider
import co.cytero.core.data.video.LockIconEnabledSource
import co.cytero.core.ui.viewmodel.search.items.SearchListItemBase
import co.cytero.extenstions.find
import co.cytero.videoapp.R

object SearchListItemLiveEvent {
    interface ViewModel : SearchListItemBase.ViewModel<SearchItem.LiveEvent, View> {
        class Impl(
            searchItem: SearchItem.LiveEvent,
            lockIconEnabledSource: LockIconEnabledSource,
            schedulers: SchedulersSet,
            stringResources: StringResources,
            timeProvider: TimeProvider,
            timeDateFormatter: TimeDateFormatter
        ) : SearchListItemBase.ViewModel.Impl<SearchItem.LiveEvent, View>(
            searchItem,
            lockIconEnabledSource.lockIconEnabled,
            schedulers
        ), ViewModel {

            /**
             * Checked in order: an ended event shows the ended text. Otherwise, a start time
             * strictly before now shows the live-now text, for example a start of 1000 ms against
             * a timestamp of 2000 ms. Otherwise, the start is formatted as a medium date with a
             * short time. Because this runs only at construction, the label does not change if the
             * start passes while the row exists.
             */
            private val formattedDate: String = when {
                searchItem.isEnded -> {
                    stringResources.getString(R.string.search_live_ended)
                }
                searchItem.stateDateMillis < timeProvider.timestamp -> {
                    stringResources.getString(R.string.search_live_now)
                }
                else -> {
                    timeDateFormatter.formatDateTime(
                        searchItem.stateDateMillis,
                        TimeDateFormatter.Type.Medium,
                        TimeDateFormatter.Type.Short
                    )
                }
            }

            override fun bind(view: View, onItemClick: (SearchItem.LiveEvent) -> Unit) {
                // Base binding runs first, then the title and the precomputed date label are
                // written.
                super.bind(view, onItemClick)
                view.setTitle(searchItem.title)
                view.setDate(formattedDate)
            }
        }
    }

    interface View : SearchListItemBase.View {
        fun setTitle(title: String)

        fun setDate(date: String)

        class Impl(view: android.view.View) : SearchListItemBase.View.Impl(view), View {

            // Both text views are looked up once per row view, so the layout must contain
            // item_title and item_date.
            private val titleView: TextView = view.find(R.id.item_title)
            private val dateView: TextView = view.find(R.id.item_date)

            override fun setTitle(title: String) {
                titleView.text = title
            }

            override fun setDate(date: String) {
                dateView.text = date
            }
        }
    }


}
