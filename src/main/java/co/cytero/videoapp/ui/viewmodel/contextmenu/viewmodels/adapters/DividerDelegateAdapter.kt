/*
 * Renders DividerItem rows in the context menu list with a fixed layout and nothing to bind.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.DividerItem

class DividerDelegateAdapter :
    DelegateAdapter.BaseListItemDelegateAdapter<DividerItem, ContextItem, DividerDelegateAdapter.ViewHolder>() {

    override val layoutRes: Int = R.layout.item_context_menu_divider

    /**
     * DividerItem is a single object, so an identity check is enough to claim it.
     */
    override fun isMatchingType(item: Any): Boolean = item === DividerItem

    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)

    class ViewHolder(view: View) : BaseViewHolder<DividerItem>(view) {
        // The layout alone draws the line; the item carries no data.
        override fun bind(item: DividerItem) {
        }
    }
}
