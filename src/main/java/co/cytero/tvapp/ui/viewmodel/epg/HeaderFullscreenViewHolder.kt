/*
 * Puts a header entry's title into the holder's title view; nothing else is bound.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.View
import android.widget.TextView
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R

/**
 * A category title in the fullscreen channel strip.
 */
class HeaderFullscreenViewHolder(view: View) : BaseViewHolder<EpgViewData.Header>(view) {

    /**
     * Looked up once per holder, so bind only sets the text.
     */
    private val title = view.findViewById<TextView>(R.id.title)

    override fun bind(item: EpgViewData.Header) {
        title.text = item.title
    }
}
