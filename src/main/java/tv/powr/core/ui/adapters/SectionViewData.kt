package tv.powr.core.ui.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * A titled row of thumbnails. id must stay the same for the same section across list updates.
 */
data class SectionViewData(
    val id: Long,
    val title: String,
    val items: List<ThumbnailViewData>
) {

    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<SectionViewData>() {
            override fun areItemsTheSame(oldItem: SectionViewData, newItem: SectionViewData): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: SectionViewData, newItem: SectionViewData): Boolean =
                oldItem == newItem
        }
    }
}
