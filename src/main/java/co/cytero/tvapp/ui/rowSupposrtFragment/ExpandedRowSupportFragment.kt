package co.cytero.tvapp.ui.rowSupposrtFragment

import androidx.leanback.app.RowsSupportFragment

/**
 * A rows page whose rows always stay expanded, with their headers shown, also while the browse
 * headers are open beside it.
 */
open class ExpandedRowSupportFragment : RowsSupportFragment() {

    override fun setExpand(expand: Boolean) {
        super.setExpand(true)
    }
}
