/*
 * Delegate adapter for section rows in a delegate-based list. Each section holder owns a
 * horizontal RecyclerView with its own list adapter for thumbnails. bind() sets the title and
 * submits the section's thumbnails. Each thumbnail bind sets the texts, badges and the two click
 * callbacks for that item.
 */
package tv.powr.core.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

/**
 * Shows each section as its title over a horizontal row of thumbnails. A tap on a thumbnail goes to
 * onClick, a tap on its more button to onMore.
 */
class SectionAdapter(
    private val onClick: (ThumbnailViewData) -> Unit,
    private val onMore: (ThumbnailViewData) -> Unit
) : DelegateAdapter.BaseListItemDelegateAdapter<SectionViewData, SectionViewData, SectionAdapter.SectionViewHolder>() {

    override val layoutRes: Int = R.layout.item_section

    override fun isMatchingType(item: Any): Boolean = item is SectionViewData

    /**
     * Every holder gets the same two callbacks, which pass down to its inner thumbnail adapter.
     */
    override fun createViewHolder(view: View): RecyclerView.ViewHolder = SectionViewHolder(view, onClick, onMore)

    class SectionViewHolder(
        view: View,
        onClick: (ThumbnailViewData) -> Unit,
        onMore: (ThumbnailViewData) -> Unit
    ) : BaseViewHolder<SectionViewData>(view) {

        private val title: TextView = view.find(R.id.section_title)
        private val items: RecyclerView = view.find(R.id.section_items)
        // One inner adapter per holder, kept for the holder's life, so a recycled row reuses it
        // for the next section.
        private val adapter = ThumbnailsAdapter(onClick, onMore)

        init {
            // The row scrolls horizontally in layout order.
            items.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            items.adapter = adapter
        }

        override fun bind(item: SectionViewData) {
            title.text = item.title
            // submitList diffs against the row's previous list with ThumbnailViewData.Diff. When a
            // recycled holder gets another section, unchanged thumbnails keep their views.
            adapter.submitList(item.items)
        }

        // Nothing is released, so the old thumbnails stay in the row until the next bind submits
        // new ones.
        override fun unbind() {
        }
    }

    private class ThumbnailsAdapter(
        private val onClick: (ThumbnailViewData) -> Unit,
        private val onMore: (ThumbnailViewData) -> Unit
    ) : ListAdapter<ThumbnailViewData, ThumbnailViewHolder>(ThumbnailViewData.Diff) {

        /**
         * Inflated without attaching, so the RecyclerView adds the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder =
            ThumbnailViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_section_thumbnail, parent, false)
            )

        override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
            // The callbacks are passed at bind time because the thumbnail holder stores none.
            holder.bind(getItem(position), onClick, onMore)
        }
    }

    private class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val thumbnail: CyteroImageView = view.find(R.id.thumbnail)
        private val title: TextView = view.find(R.id.title)
        private val groupInfo: TextView = view.find(R.id.group_info)
        private val extraInfo: TextView = view.find(R.id.extra_info)
        private val live: View = view.find(R.id.live_badge)
        private val more: View = view.find(R.id.context_menu)

        fun bind(item: ThumbnailViewData, onClick: (ThumbnailViewData) -> Unit, onMore: (ThumbnailViewData) -> Unit) {
            thumbnail.showThumbnail(item.thumbnail)
            title.text = item.title
            groupInfo.text = item.groupInfo
            // A null subtitle both clears the text and hides the view, so no empty gap shows. The
            // same holds for the extra info below.
            groupInfo.setVisible(item.groupInfo != null)
            extraInfo.text = item.extraInfo
            extraInfo.setVisible(item.extraInfo != null)
            live.setVisible(item.isLive)
            // The menu button's spoken label includes the title, through a format string, so
            // screen reader users know which item it belongs to.
            more.contentDescription = itemView.resources.getString(R.string.hint_context_menu, item.title)
            // Listeners are replaced on each bind and capture this item, so a recycled view
            // reports the item it shows now.
            itemView.setOnClickListener { onClick(item) }
            more.setOnClickListener { onMore(item) }
        }
    }
}
