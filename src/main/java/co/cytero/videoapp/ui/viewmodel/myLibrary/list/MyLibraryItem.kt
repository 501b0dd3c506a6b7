package co.cytero.videoapp.ui.viewmodel.myLibrary.list

import androidx.recyclerview.widget.DiffUtil
import co.cytero.core.api.model.Thumbnail

/**
 * A row of the My Library grid: a poster, or the loading row at the end while more pages come.
 */
sealed class MyLibraryItem {

    data class Poster(
        val id: String?,
        val title: String?,
        val poster: Thumbnail?,
        val contentType: ContentType,
        val downloaded: Boolean
    ) : MyLibraryItem() {

        enum class ContentType {
            Movie,
            Series,
            Unknown
        }
    }

    object Progress : MyLibraryItem()

    companion object {
        /**
         * Posters are the same item when their ids match; a changed poster hands the old one to
         * the partial bind as payload.
         */
        @JvmField
        val DIFF_2 = object : DiffUtil.ItemCallback<MyLibraryItem>() {
            override fun areItemsTheSame(oldItem: MyLibraryItem, newItem: MyLibraryItem): Boolean = when {
                oldItem is Poster && newItem is Poster -> oldItem.id == newItem.id
                else -> oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: MyLibraryItem, newItem: MyLibraryItem): Boolean =
                oldItem == newItem

            override fun getChangePayload(oldItem: MyLibraryItem, newItem: MyLibraryItem): Any? =
                oldItem as? Poster
        }
    }
}
