package co.cytero.videoapp.ui.adapter

import android.content.Context
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.R
import co.cytero.videoapp.util.FormatUtil

/**
 * The Blaze look of the extras list: the row also shows the item's extra info (duration, date).
 */
open class BlazeExtraAdapter(
    context: Context,
    onSelect: (List<VideoItem>, Int, VideoItem) -> Unit,
    onMenu: (VideoItem) -> Unit
) : BaseExtraAdapter(context, onSelect, onMenu) {

    override val layoutRes: Int = R.layout.item_extra_blaze

    override fun bindExtra(holder: ExtraViewHolder, item: VideoItem) {
        holder.extraInfo?.text = FormatUtil.formatExtraInfo(item)
    }
}
