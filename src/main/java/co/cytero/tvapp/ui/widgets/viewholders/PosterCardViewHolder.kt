/*
 * Shows one video as a poster card: binding sets the title and starts a Glide load of the cover
 * into the thumbnail, with a banner placeholder meanwhile, and unbinding clears that request.
 */
package co.cytero.tvapp.ui.widgets.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import co.cytero.tvapp.ui.widgets.viewholders.viewdata.VideoViewData
import co.cytero.videoapp.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class PosterCardViewHolder(root: View) : BaseViewHolder<VideoViewData>(root) {

    private val cover: ImageView = root.findViewById(R.id.thumbnail)
    private val title: TextView = root.findViewById(R.id.title)
    /**
     * Built once per holder and reused on every bind.
     */
    private val requestOptions = RequestOptions()
        .placeholder(R.drawable.banner)

    override fun bind(item: VideoViewData) {
        title.text = item.title
        Glide.with(cover)
            .load(item.cover)
            .apply(requestOptions)
            .into(cover)
    }

    override fun unbind() {
        // Cancels any pending load so a late image cannot land on a card rebound to another item.
        Glide.with(cover).clear(cover)
    }
}
