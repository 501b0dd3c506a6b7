/*
 * Holds one row of the downloads list and tells the list differ how to match rows: by uid for
 * identity, and by data-class equality for content.
 */
package tv.powr.downloads.ui.viewModel

import androidx.recyclerview.widget.DiffUtil

import co.cytero.core.api.model.Thumbnail

import tv.powr.downloads.domail.DownloadStatus

data class DownloadsViewData(
    val uid: String,
    val title: String,
    val description: String,
    val thumbnail: Thumbnail?,
    val action: Action,
    val status: DownloadStatus,
    val isInvalid: Boolean
) {
    sealed class Action {
        object ContextMenu : Action()
        object Delete : Action()
    }

    companion object Diff : DiffUtil.ItemCallback<DownloadsViewData>() {
        override fun areItemsTheSame(
            oldItem: DownloadsViewData,
            newItem: DownloadsViewData
        ) = oldItem.uid == newItem.uid

        /**
         * A row with the same uid but a changed status or title counts as the same item with
         * changed contents.
         */
        override fun areContentsTheSame(
            oldItem: DownloadsViewData,
            newItem: DownloadsViewData
        ) = oldItem == newItem

        // The previous item is handed to the binder as the change payload.
        override fun getChangePayload(oldItem: DownloadsViewData, newItem: DownloadsViewData): Any =
            oldItem
    }
}
