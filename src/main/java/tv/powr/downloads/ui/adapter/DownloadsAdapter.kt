/*
 * Renders each DownloadsViewData as a list row with a thumbnail, title, description and an action
 * button, and sends row taps and action-button taps to two separate callbacks. The adapter builds
 * a ViewHolder per view and passes it both callbacks. The ViewHolder does a full bind, or a
 * partial bind driven by payloads that compares each DownloadsViewData payload with the new item
 * and refreshes only the fields that differ. unbind removes both click listeners so a recycled row
 * keeps no reference to its previous item.
 */
package tv.powr.downloads.ui.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.LayoutRes

import co.cytero.common.patterns.DelegateAdapter
import co.cytero.extenstions.find
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

import tv.powr.downloads.ui.viewModel.DownloadsViewData

class DownloadsAdapter(
    private val onClick: (DownloadsViewData) -> Unit,
    private val onActionClicked: (DownloadsViewData) -> Unit
) :
    DelegateAdapter.BaseListItemDelegateAdapter<DownloadsViewData, DownloadsViewData, DownloadsAdapter.ViewHolder>() {

    @LayoutRes
    override val layoutRes: Int = R.layout.item_download_video_thumb

    /**
     * Every item that is a DownloadsViewData is handled by this delegate, whatever its action or
     * state.
     */
    override fun isMatchingType(item: Any) = item is DownloadsViewData

    /**
     * The action callback given to the adapter is stored in the ViewHolder as onContextMenuClick,
     * whichever action the row shows.
     */
    override fun createViewHolder(view: View) = ViewHolder(view, onClick, onActionClicked)

    class ViewHolder(
        view: View,
        private val onClick: (DownloadsViewData) -> Unit,
        private val onContextMenuClick: (DownloadsViewData) -> Unit
    ) : BaseViewHolder<DownloadsViewData>(view) {

        private val thumbnail: CyteroImageView = view.find(R.id.thumbnail)
        private val title: TextView = view.find(R.id.title)
        private val description: TextView = view.find(R.id.description)
        private val action: ImageButton = view.find(R.id.action)

        // Sets the row listener first, then refreshes all four parts, so a full bind never leaves
        // stale content from a recycled row.
        override fun bind(item: DownloadsViewData) {
            itemView.setOnClickListener { onClick(item) }
            bindTitle(item)
            bindThumbnail(item)
            bindDescription(item)
            bindAction(item)
        }

        // Payloads that are not DownloadsViewData are ignored, so if none match, nothing is
        // rebound, including the click listener.
        override fun bind(item: DownloadsViewData, payloads: List<Any>) {
            payloads
                .filterIsInstance<DownloadsViewData>()
                .forEach { payload ->
                    itemView.setOnClickListener { onClick(item) }
                    // For example, if only the description differs from the payload, only
                    // bindDescription runs and the title, thumbnail and button stay as they are.
                    if (item.title != payload.title) {
                        bindTitle(item)
                    }
                    if (item.thumbnail != payload.thumbnail) {
                        bindThumbnail(item)
                    }
                    if (item.description != payload.description) {
                        bindDescription(item)
                    }
                    if (item.action != payload.action) {
                        bindAction(item)
                    }
                }
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
            action.setOnClickListener(null)
        }

        private fun bindTitle(downloadsViewData: DownloadsViewData) {
            title.text = downloadsViewData.title
        }

        private fun bindThumbnail(downloadsViewData: DownloadsViewData) {
            // Default error handling is turned off for invalid items, and it is set before
            // showThumbnail loads the image.
            thumbnail.setDefaultErrorBehaviour(!downloadsViewData.isInvalid)
            thumbnail.showThumbnail(downloadsViewData.thumbnail)
        }

        private fun bindDescription(downloadsViewData: DownloadsViewData) {
            description.text = downloadsViewData.description
        }

        private fun bindAction(downloadsViewData: DownloadsViewData) {
            // This when, and the two below it, cover both Action values, so adding a new action
            // means updating all three.
            action.contentDescription = when (downloadsViewData.action) {
                DownloadsViewData.Action.ContextMenu -> itemView.resources.getString(
                    R.string.hint_context_menu,
                    downloadsViewData.title
                )
                DownloadsViewData.Action.Delete -> itemView.resources.getString(
                    R.string.delete_confirmation_body,
                    downloadsViewData.title
                )
            }
            action.setImageResource(
                when (downloadsViewData.action) {
                    DownloadsViewData.Action.ContextMenu -> R.drawable.ic_more
                    DownloadsViewData.Action.Delete -> R.drawable.baseline_delete_24
                }
            )

            action.setColorFilter(
                itemView.resources.getColor(
                    when (downloadsViewData.action) {
                        DownloadsViewData.Action.ContextMenu -> R.color.white
                        DownloadsViewData.Action.Delete -> R.color.red
                    }
                )
            )

            // Both ContextMenu and Delete buttons call the same callback, so the caller decides
            // what the tap means by reading item.action.
            action.setOnClickListener { onContextMenuClick(downloadsViewData) }
        }
    }
}
