/*
 * Adapter delegate that accepts FeaturedViewData items and builds FeaturedViewHolder instances
 * from the featured video layout, giving each one the discovery callbacks and the video info flag.
 */
package tv.powr.discover.ui.featured

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.fragment.discover.InnerDiscoveryCallbacks
import co.cytero.videoapp.util.AppSettings

class FeaturedAdapter(
    private val discoveryCallbacks: InnerDiscoveryCallbacks
) : DelegateAdapter.BaseListItemDelegateAdapter<
        FeaturedViewData,
        FeaturedViewData,
        FeaturedViewHolder
        >() {

    // Read once, when the adapter is created, so every holder it builds gets the same value.
    private val showVideoInfo = AppSettings.isFeaturedVideoInfoEnabled()
    override val layoutRes = R.layout.item_featured_video

    override fun isMatchingType(item: Any): Boolean = item is FeaturedViewData

    override fun createViewHolder(view: View): RecyclerView.ViewHolder =
        FeaturedViewHolder(view, discoveryCallbacks, showVideoInfo)
}
