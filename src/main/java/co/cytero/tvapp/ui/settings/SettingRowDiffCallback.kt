package co.cytero.tvapp.ui.settings

import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Row

/**
 * Rows are matched by their title. A row with the same title keeps its items adapter, whose own
 * diff updates the items, so the row itself counts as unchanged.
 */
class SettingRowDiffCallback : DiffCallback<Row>() {

    override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean =
        oldItem.headerItem?.name == newItem.headerItem?.name

    override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean =
        (oldItem as? ListRow)?.adapter === (newItem as? ListRow)?.adapter
}
