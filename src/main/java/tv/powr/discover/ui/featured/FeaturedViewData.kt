/*
 * Display model for a featured video, with a DiffUtil callback that matches items by uid and
 * compares their contents with data-class equality.
 */
package tv.powr.discover.ui.featured

import androidx.recyclerview.widget.DiffUtil

import co.cytero.core.api.model.FeaturedVideoItem
import co.cytero.core.api.model.Thumbnail

import java.util.Date

data class FeaturedViewData(
    val uid: String,

    val title: String,

    val thumbnail: Thumbnail?,

    val creationDate: Date,

    val isLockIconVisible: Boolean,

    val isDownloaded: Boolean,

    @Deprecated("Used only for compatibility with [co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks]")
    val videoItem: FeaturedVideoItem
) {
    companion object Diff : DiffUtil.ItemCallback<FeaturedViewData>() {

        override fun areItemsTheSame(oldItem: FeaturedViewData, newItem: FeaturedViewData): Boolean {
            // A featured video whose uid is unchanged but whose title has changed counts as the
            // same item with changed contents.
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: FeaturedViewData, newItem: FeaturedViewData): Boolean {
            // Data-class equality compares every constructor field, including thumbnail,
            // creationDate and videoItem, so a difference in any of them marks the contents as
            // changed.
            return oldItem == newItem
        }

        // The old item is handed over so the view holder can rebind only what changed
        override fun getChangePayload(oldItem: FeaturedViewData, newItem: FeaturedViewData): Any {
            return oldItem
        }
    }
}
