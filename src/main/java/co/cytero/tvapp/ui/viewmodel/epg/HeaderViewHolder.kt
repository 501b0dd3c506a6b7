/*
 * Shows a header row of the EPG list by putting the header item's title into the row's title text
 * view, which is looked up once when the holder is created.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.View
import android.widget.TextView
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R

class HeaderViewHolder(view: View) : BaseViewHolder<EpgViewData.Header>(view) {
    private val title = view.findViewById<TextView>(R.id.title)

    override fun bind(item: EpgViewData.Header) {
        title.text = item.title
    }
}
