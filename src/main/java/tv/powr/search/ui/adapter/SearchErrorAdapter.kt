/*
 * Delegate for the VideoViewData.Error row. It matches that type, inflates list_item_search_error
 * and gives each holder the retry callback. The holder attaches that callback to its retry button
 * on bind and removes it on unbind.
 */
package tv.powr.search.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter.BaseListItemDelegateAdapter
import co.cytero.extenstions.find
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import tv.powr.viewdata.VideoViewData

/**
 * The row shown when the next page failed to load; its button loads it again.
 */
internal class SearchErrorAdapter(
    private val onRetryClick: () -> Unit
) : BaseListItemDelegateAdapter<VideoViewData.Error, VideoViewData, SearchErrorAdapter.ErrorViewHolder>() {

    override val layoutRes: Int = R.layout.list_item_search_error

    override fun isMatchingType(item: Any): Boolean = item is VideoViewData.Error

    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ErrorViewHolder(view, onRetryClick)

    class ErrorViewHolder(view: View, private val onRetryClick: () -> Unit) : BaseViewHolder<VideoViewData.Error>(view) {
        private val retry: View = view.find(R.id.retry)

        override fun bind(item: VideoViewData.Error) {
            // The error item carries nothing to display, so binding only attaches the callback.
            retry.setOnClickListener { onRetryClick() }
        }

        override fun unbind() {
            // Removing the listener stops a recycled holder from triggering retry.
            retry.setOnClickListener(null)
        }
    }
}
