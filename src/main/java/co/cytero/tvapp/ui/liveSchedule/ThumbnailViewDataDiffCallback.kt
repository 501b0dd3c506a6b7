/*
 * Makes thumbnail lists diffable in leanback by adapting ThumbnailViewData.Diff to the
 * DiffCallback type that ArrayObjectAdapter.setItems takes. Each of the three checks passes both
 * items straight to the matching ThumbnailViewData.Diff function.
 */
package co.cytero.tvapp.ui.liveSchedule

import androidx.leanback.widget.DiffCallback

import tv.powr.core.ui.adapters.ThumbnailViewData

object ThumbnailViewDataDiffCallback: DiffCallback<ThumbnailViewData>() {
    override fun areContentsTheSame(oldItem: ThumbnailViewData, newItem: ThumbnailViewData): Boolean {
        return ThumbnailViewData.Diff.areContentsTheSame(oldItem, newItem)
    }

    override fun areItemsTheSame(oldItem: ThumbnailViewData, newItem: ThumbnailViewData): Boolean {
        return ThumbnailViewData.Diff.areItemsTheSame(oldItem, newItem)
    }

    override fun getChangePayload(oldItem: ThumbnailViewData, newItem: ThumbnailViewData): Any? {
        return ThumbnailViewData.Diff.getChangePayload(oldItem, newItem)
    }
}
