/*
 * Renders category tabs as selectable buttons in a delegate-based list: the adapter claims every
 * CategoryViewData item, inflates the tab layout and builds a holder that carries the click
 * callback. A full bind copies the title and selection from the item. A payload bind refreshes the
 * tab from the current item. Unbind detaches the listener so a recycled button cannot report a
 * stale category.
 */
package co.cytero.videoapp.ui.fragment.epg.categories.adapters

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter
import co.cytero.extenstions.find
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.epg.categories.CategoryViewData

class CategoryAdapter(
    private val onClicked: (CategoryViewData) -> Unit,
) : DelegateAdapter.BaseListItemDelegateAdapter<
        CategoryViewData,
        CategoryViewData,
        CategoryAdapter.ViewHolder
        >() {

    override val layoutRes: Int = R.layout.item_category_tab

    override fun isMatchingType(item: Any) = item is CategoryViewData

    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view, onClicked)

    class ViewHolder(
        view: View,
        private val onClicked: (CategoryViewData) -> Unit,
    ) : BaseViewHolder<CategoryViewData>(view) {

        private val category: Button = view.find(R.id.select_tab)

        override fun bind(item: CategoryViewData) {
            category.text = item.title
            category.isSelected = item.isSelected
            category.setOnClickListener { onClicked(item) }
        }

        // Partial rebind: the selected state, text and click listener follow the new item.
        override fun bind(item: CategoryViewData, payloads: List<Any>) {
            payloads.forEach {
                // Only CategoryViewData payloads act; any other payload type leaves the button
                // unchanged.
                when (it) {
                    is CategoryViewData -> {
                        // The tab is selected only if the payload's uid equals the bound item's
                        // uid and the item is selected, so a payload for a different uid clears
                        // the selection.
                        category.isSelected = it.uid == item.uid && item.isSelected
                        category.text = item.title
                        category.setOnClickListener { onClicked(item) }
                    }
                }
            }
        }

        override fun unbind() {
            super.unbind()
            // Removing the listener drops the lambda's hold on the old item until the next bind
            // sets a new one.
            category.setOnClickListener(null)
        }
    }
}
