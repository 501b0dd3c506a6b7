/*
 * Renders TitledItem rows of the context menu. The holder sets the entry's icon and title and
 * forwards a tap on the whole row to the callback given to the adapter; every holder the adapter
 * creates shares that one callback.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.TitledItem

/**
 * A menu entry: icon and title; a tap reports the entry.
 */
class TitledDelegateAdapter(
    private val onItemClicked: (ContextItem) -> Unit
) : DelegateAdapter.BaseListItemDelegateAdapter<TitledItem, ContextItem, TitledDelegateAdapter.ViewHolder>() {

    override val layoutRes: Int = R.layout.item_context_menu

    /**
     * Any TitledItem subtype matches, unlike the divider's identity check.
     */
    override fun isMatchingType(item: Any): Boolean = item is TitledItem

    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view, onItemClicked)

    class ViewHolder(
        view: View,
        private val onItemClicked: (ContextItem) -> Unit
    ) : BaseViewHolder<TitledItem>(view) {

        private val icon: ImageView = view.findViewById(R.id.icon)
        private val title: TextView = view.findViewById(R.id.title)

        override fun bind(item: TitledItem) {
            icon.setImageResource(item.iconId)
            title.text = item.title
            // The listener is set on each bind, replacing the one from the row's previous entry.
            itemView.setOnClickListener { onItemClicked(item) }
        }

        override fun unbind() {
            // Drops the listener, and with it the reference to the bound entry, when the row is
            // unbound.
            itemView.setOnClickListener(null)
        }
    }
}
