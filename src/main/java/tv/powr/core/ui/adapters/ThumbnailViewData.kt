/*
 * Holds the display fields of one thumbnail tile and gives DiffUtil rules that match items by id
 * and compare their contents by data-class equality.
 */
package tv.powr.core.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import co.cytero.core.api.model.Thumbnail

data class ThumbnailViewData(
    val id: Long,
    val uid: String,
    val title: String,
    val groupInfo: String?,
    val extraInfo: String?,
    val thumbnail: Thumbnail?,
    val isLive: Boolean
) {

    companion object Diff : DiffUtil.ItemCallback<ThumbnailViewData>() {

        override fun areItemsTheSame(oldItem: ThumbnailViewData, newItem: ThumbnailViewData): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ThumbnailViewData, newItem: ThumbnailViewData): Boolean {
            return oldItem == newItem
        }

        /**
         * Called only for same-id items whose fields differ, so returning the old item as payload
         * lets a partial rebind see what changed.
         */
        override fun getChangePayload(oldItem: ThumbnailViewData, newItem: ThumbnailViewData): Any? {
            return oldItem
        }
    }
}
