/*
 * Supplies the delegate that draws MyLibraryItem.Progress rows as a loading placeholder. The base
 * class accepts only Progress items and builds a holder that binds nothing. Its two nested
 * subclasses differ only in the layout they inflate: a TV poster loading row or a plain list
 * loading row.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryItem

abstract class BaseLoadingAdapter : DelegateAdapter.BaseListItemDelegateAdapter<MyLibraryItem.Progress, MyLibraryItem, BaseLoadingAdapter.LoadingViewHolder>() {

    override fun isMatchingType(item: Any): Boolean {
        return item is MyLibraryItem.Progress
    }

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return LoadingViewHolder(view)
    }

    class TvLoadingAdapter : BaseLoadingAdapter() {
        override val layoutRes = R.layout.tv_poster_item_loading_row
    }

    class LoadingAdapter : BaseLoadingAdapter() {
        override val layoutRes = R.layout.list_item_loading_row
    }

    class LoadingViewHolder(view: View) : BaseViewHolder<MyLibraryItem.Progress>(view) {
        /**
         * Nothing from the Progress item is shown, so binding is left empty and the row displays
         * only its inflated layout.
         */
        override fun bind(item: MyLibraryItem.Progress) {
        }
    }
}
